/*
 * Shows one AdvertiseModel as a tappable image inside a fragment. newInstance stores the model in
 * the arguments under "MODEL". onActivityCreated reads it back and loads img_url into the image
 * view, passing bg_welcome as the drawable argument. On tap, the fragment hands the model to the
 * application instance and then calls the optional listener.
 */
package com.zennorel.news.ui.login.fragment

import android.os.Bundle
import android.widget.ImageView
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.ui.login.model.AdvertiseModel

class AdvertiseFragment : BaseUnMvpFragment() {


    /**
     * Looked up lazily, so it works only once the view exists; the cast throws if it is read
     * before onCreateView or after the view is gone.
     */
    private val imageView by lazy { view?.findViewById<ImageView>(R.id.image_view) as ImageView }

    companion object {
        fun newInstance(model: AdvertiseModel): AdvertiseFragment {
            val fragment = AdvertiseFragment()
            val bundle = Bundle()
            bundle.putParcelable("MODEL", model)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mOnItemClickListener: (() -> Unit)? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if the fragment was not built by newInstance, because the arguments
        // would then lack "MODEL".
        val model = arguments?.getParcelable<AdvertiseModel>("MODEL") as AdvertiseModel
        model.img_url.loadGlidUrl(imageView, R.drawable.bg_welcome)
        imageView.setOnClickListener {
            FYNewsApplication.instance.setAdvertiseModel(model)
            // Does nothing unless setOnItemClickListener was called before the tap.
            mOnItemClickListener?.invoke()
        }

    }

    fun setOnItemClickListener(block: () -> Unit) {
        this.mOnItemClickListener = block
    }

    override fun getLayoutResource() = R.layout.fragment_advertise

}
