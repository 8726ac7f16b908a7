/*
 * Hosts two lists in a ViewPager under a tab strip: the history fragment at index 0 and the
 * collect fragment at index 1. It also runs one shared edit mode over both lists. Edit mode is
 * stored only as mTvEdit.isSelected, and the select-all state as mTvSelectAll.isSelected. The
 * bottom bar holding delete and select-all is shown only while edit mode is on. Delete and
 * select-all clicks go to whichever fragment is at the pager's current index, so the page order
 * must stay the same everywhere.
 */
package com.zennorel.news.ui.news

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.BaseFragmentAdapter
import com.zennorel.business.view.magicindicator.MagicIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.CommonNavigator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.color
import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.spToPx
import com.zennorel.core.ext.str
import com.zennorel.news.R
import com.zennorel.news.ui.news.fragment.NewsCollectFragment
import com.zennorel.news.ui.news.fragment.NewsHistoryFragment

class NewsHistoryActivity : BaseUnMvpActivity(), View.OnClickListener {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, NewsHistoryActivity::class.java))
        }
    }

    /**
     * Lazy lookups run findViewById on first use, so each view must already be in the content
     * layout by the time it is first touched.
     */
    val mViewPager by lazy {
        findViewById(R.id.view_pager) as ViewPager
    }
    val mIndicator by lazy {
        findViewById(R.id.magic_indicator) as MagicIndicator
    }
    /**
     * The array's size sets the tab count, and each tab's index becomes the pager index. The
     * titles must therefore list history first and collect second, in the same order as the
     * fragments list.
     */
    val mTitle by lazy {
        resources.getStringArray(R.array.history_collect)
    }
    val mBottomLayout by lazy {
        findViewById<View>(R.id.rlt_delete)
    }
    /**
     * A single instance of each fragment is kept, so the adapter, the click handlers and the page
     * listener all act on the same objects.
     */
    val mNewsHistoryFragment by lazy {
        NewsHistoryFragment()
    }
    val mNewsCollectFragment by lazy {
        NewsCollectFragment()
    }
    val mTvEdit by lazy {
        findViewById(R.id.tv_edit) as TextView
    }
    val mTvDelete by lazy {
        findViewById<View>(R.id.tv_delete)
    }
    val mTvSelectAll by lazy {
        findViewById<View>(R.id.tv_select_all)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_news_history
    }

    override fun initView() {

        val navigator = CommonNavigator(this)
        navigator.setSkimOver(true)
        navigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitle.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ClipPagerTitleView(context)
                titleView.setText(mTitle[index])
                titleView.setTextSize(spToPx(15))
                titleView.setClipColor(color(R.color.text_channel))
                titleView.setTextColor(color(R.color.text_grey))
                // Tapping a tab only moves the pager; the page listener then updates the indicator
                // and ends edit mode.
                titleView.setOnClickListener { mViewPager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(2)
                indicator.setYOffset(dpToPx(3))
                indicator.setRoundRadius(dpToPx(5))
                indicator.setColors(color(R.color.red_text))
                return indicator
            }
        })
        mIndicator.setNavigator(navigator)

        // Order matters: index 0 must be history, because onClick and checkEditMode pick the
        // fragment by comparing currentItem with 0.
        val fragments = arrayListOf<Fragment>(mNewsHistoryFragment, mNewsCollectFragment)

        mViewPager.adapter = BaseFragmentAdapter(fragments, supportFragmentManager)

        mTvEdit.setOnClickListener(this)
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        mBottomLayout.setOnClickListener(this)
        mTvSelectAll.setOnClickListener(this)
        mTvDelete.setOnClickListener(this)
        // Forwarding the pager callbacks keeps the indicator in step with swipes as well as with
        // tab taps.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                mIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                mIndicator.onPageSelected(position)
                // Leaving a page ends edit mode on both lists
                if (mTvEdit.isSelected) {
                    mTvEdit.text = str(R.string.compile)
                    mBottomLayout.gone()
                    mNewsCollectFragment.setEditMode(false)
                    mNewsHistoryFragment.setEditMode(false)
                    mTvEdit.isSelected = false
                    mTvSelectAll.isSelected = false
                }
            }
        })
    }

    /**
     * Changes only the colour and clickability of the edit button; it does not touch isSelected or
     * the fragments' edit mode.
     */
    fun setEditEnabled(enadled: Boolean) {
        if (enadled) {
            mTvEdit.setTextColor(color(R.color.red_text))
            mTvEdit.isClickable = true
        } else {
            mTvEdit.setTextColor(color(R.color.text_grey))
            mTvEdit.isClickable = false
        }

    }

    /**
     * Resets every selection flag and hides the bar, then disables the edit button. Unlike a page
     * change, it does not call setEditMode on either fragment.
     */
    fun deleteAllSuccess() {
        mBottomLayout.gone()
        mTvDelete.isSelected = false
        mTvEdit.text = str(R.string.compile)
        mTvEdit.isSelected = false
        mTvSelectAll.isSelected = false
        setEditEnabled(false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_edit -> {
                checkEditMode()
            }
            R.id.tv_delete -> {
                // Deletion applies only to the list on the visible page.
                if (mViewPager.currentItem == 0) {
                    mNewsHistoryFragment.deleteHistory()
                } else {
                    mNewsCollectFragment.deleteCollect()
                }
            }
            R.id.tv_select_all -> {
                if (mViewPager.currentItem == 0) {
                    // The fragment is given the opposite of the current flag, and then the flag is
                    // flipped. For example, a flag of false sends selectAll(true) and leaves the
                    // flag true.
                    mNewsHistoryFragment.selectAll(!mTvSelectAll.isSelected)
                } else {
                    mNewsCollectFragment.selectAll(!mTvSelectAll.isSelected)
                }
                mTvSelectAll.isSelected = !mTvSelectAll.isSelected
            }
        }
    }

    // Toggles edit mode; the selected state of the edit button marks edit mode
    fun checkEditMode() {
        // Branches on the state before the toggle: if edit mode was off, the button becomes cancel
        // and the bar appears.
        if (!mTvEdit.isSelected) {
            mTvEdit.text = str(R.string.common_cancel)
            mBottomLayout.visible()
        } else {
            mTvEdit.text = str(R.string.compile)
            mBottomLayout.gone()
            mTvSelectAll.isSelected = false
        }
        // The visible fragment gets the new mode, which is !isSelected read before the flip at the
        // end. The other fragment is always switched off. For example, with edit off on page 1,
        // collect gets true, history gets false, and isSelected then becomes true.
        if (mViewPager.currentItem == 0) {
            mNewsCollectFragment.setEditMode(false)
            mNewsHistoryFragment.setEditMode(!mTvEdit.isSelected)
        } else {
            mNewsHistoryFragment.setEditMode(false)
            mNewsCollectFragment.setEditMode(!mTvEdit.isSelected)
        }
        // This flip must stay last. Flipping earlier would hand the fragments the old mode instead
        // of the new one.
        mTvEdit.isSelected = !mTvEdit.isSelected

    }
}
