/*
 * Hosts a swipeable three-page screen for one member, with a tab strip of titles bound to a
 * ViewPager. The member id arrives through launch as an intent extra and is kept in memberId. It
 * is written back out in onSaveInstanceState and read again in initData, which passes it to each
 * page fragment. ViewPagerHelper.bind links the tab strip and the pager, and each title also sets
 * the pager's current item itself on click.
 */
package com.zennorel.news.ui.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.BaseFragmentAdapter
import com.zennorel.business.view.magicindicator.MagicIndicator
import com.zennorel.business.view.magicindicator.ViewPagerHelper
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.CommonNavigator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import com.zennorel.core.ext.color
import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.spToPx
import com.zennorel.news.R
import com.zennorel.news.ui.circle.fragment.CircleHomePageListFragment
import com.zennorel.news.ui.news.fragment.MyCommentListFragment
import com.zennorel.news.ui.news.fragment.UserCommentFragment

class CommentActivity : BaseUnMvpActivity() {

    private val ivBack by lazy { findViewById<View>(R.id.iv_back) }

    private val mIndicator by lazy { findViewById<MagicIndicator>(R.id.magic_indicator) }

    val mViewPager by lazy { findViewById<ViewPager>(R.id.view_pager) }

    val mTitle by lazy { resources.getStringArray(R.array.mine_comment) }

    /**
     * Stays empty until initData resolves it, and every fragment built there receives this value,
     * so it must be set before the page list is created.
     */
    private var memberId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ivBack.setOnClickListener { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // Saved state is read before the intent extra, so a recreated activity keeps the id it
        // already had; if neither bundle holds the key, the empty default stays.
        memberId = savedInstanceState?.getString(MEMBER_ID)
                ?: intent?.getStringExtra(MEMBER_ID) ?: memberId

        val navigator = CommonNavigator(this)
        navigator.isSkimOver = true
        // The tab count comes from the string array, and title i moves the pager to page i, so the
        // array order is expected to match the fragment order below.
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitle.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ClipPagerTitleView(context)
                simplePagerTitleView.text = mTitle[index]
                simplePagerTitleView.textSize = 15.spToPx()
                simplePagerTitleView.clipColor = color(R.color.text_channel)
                simplePagerTitleView.setTextColor(color(R.color.text_grey))
                simplePagerTitleView.setOnClickListener { mViewPager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.yOffset = 3.dpToPx()
                indicator.roundRadius = 5.dpToPx()
                indicator.setColors(color(R.color.red_text))
                return indicator
            }
        }
        mIndicator.navigator = navigator
        ViewPagerHelper.bind(mIndicator, mViewPager)

        // The order of these adds decides which fragment sits at each index the titles point to.
        val list = mutableListOf<Fragment>()
        list.add(CircleHomePageListFragment.newInstance(memberId))
        list.add(UserCommentFragment.instance(memberId))
        list.add(MyCommentListFragment.instance(memberId))
        mViewPager.adapter = BaseFragmentAdapter(list, supportFragmentManager)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Stored under the same key initData checks first, so the id survives recreation.
        outState?.putString(MEMBER_ID, memberId)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_comment
    }

    companion object {
        const val MEMBER_ID = "member_id"

        /**
         * Starting the screen through here guarantees that the MEMBER_ID extra initData falls back
         * to is present.
         */
        fun launch(context: Context, memberId: String) {
            val intent = Intent(context, CommentActivity::class.java)
            intent.putExtra(MEMBER_ID, memberId)
            context.startActivity(intent)
        }
    }

}
