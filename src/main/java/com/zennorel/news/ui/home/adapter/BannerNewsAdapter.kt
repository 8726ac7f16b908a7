/*
 * Feeds a ViewPager banner from a list of HotListBean items. Each page is inflated fresh, shows
 * its description only when it is non-empty, loads its image with rounded corners, and reports
 * taps on the image through block. The page object returned is the inflated view itself, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.zennorel.news.ui.home.adapter

import android.support.v4.view.PagerAdapter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.R
import com.zennorel.news.global.Global
import com.zennorel.news.ui.home.model.HotListBean

class BannerNewsAdapter(var bean: List<HotListBean>,var block:(data: HotListBean)->Unit) : PagerAdapter() {

    /**
     * A null list is ignored and the current data is kept. This only swaps the reference, so the
     * caller still has to notify the pager before a new count shows.
     */
    fun setNewsData(list: List<HotListBean>?) {
        list?.let {
            bean = it
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int = bean.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Because it is inflated with a null parent, the root's XML layout params are dropped and
        // the container's addView supplies defaults.
        val inflate = LayoutInflater.from(container.context).inflate(R.layout.item_banner_img, null) as FrameLayout
        val ivImageView = inflate.findViewById<ImageView>(R.id.iv_image_view)
        val tvTitle = inflate.findViewById<TextView>(R.id.tv_title)
        // An empty or null description hides the title, and a non-empty one shows it again, so a
        // page never keeps a visible blank title.
        if (TextUtils.isEmpty(bean[position].news_desc)){
            tvTitle.gone()
        }else{
            tvTitle.text = bean[position].news_desc
            tvTitle.visible()
        }
        bean[position].img_url.loadGlidUrl(ivImageView, R.drawable.ic_default_img,radius= Global.IMAGE_RADIUS)
        ivImageView.setOnClickListener{
            block.invoke(bean[position])
        }
        container.addView(inflate)
        return inflate
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

}
