/*
 * Shows one system message passed in as a Parcelable argument. newInstance stores the model under
 * FEEDBACK_MODEL, and onActivityCreated puts its title in the content view and its describe text
 * in the reply view.
 */
package com.zennorel.news.ui.setting.fragment

import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.news.R
import com.zennorel.news.ui.setting.model.SystemDetailModel

class MsgSystemFragment : BaseUnMvpFragment() {
    private lateinit var mReportDetailModel: SystemDetailModel
    private val tvContent by lazy { view?.findViewById<TextView>(R.id.tv_content) as TextView }
    private val tvReply by lazy { view?.findViewById<TextView>(R.id.tv_reply) as TextView }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_msg_system
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if no model was stored, so the fragment must be created with
        // newInstance.
        mReportDetailModel = arguments?.getParcelable<SystemDetailModel>(FEEDBACK_MODEL) as SystemDetailModel
        mReportDetailModel.let {
            tvContent.text = it.title
            tvReply.text = it.describe
        }
    }

    companion object {
        /**
         * This key has the same text as the one in MsgReportFragment, but each fragment reads only
         * its own arguments bundle.
         */
        const val FEEDBACK_MODEL = "feedback_model"

        fun newInstance(model: SystemDetailModel) =
            MsgSystemFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(FEEDBACK_MODEL, model)
                }
            }
    }
}
