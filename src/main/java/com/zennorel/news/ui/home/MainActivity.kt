/*
 * Hosts the app's five main tab fragments in a pager that a bottom bar drives, and passes tab
 * selections on to any fragment that implements IMainTabListener. On start it consumes a pending
 * advertisement held by the application object, opening it either as a news detail or as a web
 * page. It restarts channel loading when the activity is restored with no selected news channels,
 * then asks the presenter for a version check, whose answer arrives in updateVersion. Back presses
 * go first to the video player, then to the news search, then to a two-press exit.
 */
package com.zennorel.news.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.CheckBox

import cn.jzvd.JZVideoPlayer

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.NoScrollViewPager
import com.zennorel.business.view.bottombarlayout.BottomBarItem
import com.zennorel.business.view.bottombarlayout.BottomBarLayout
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.manager.ChannelManager
import com.zennorel.news.ui.circle.utils.WebUtils
import com.zennorel.news.ui.home.adapter.MainFragmentAdapter
import com.zennorel.news.ui.home.contract.MainContract
import com.zennorel.news.ui.home.contract.impl.MainPresenterImpl
import com.zennorel.news.ui.home.fragment.CircleFragment
import com.zennorel.news.ui.home.fragment.MineFragment
import com.zennorel.news.ui.home.fragment.NewsFragment
import com.zennorel.news.ui.home.fragment.VideoFragment
import com.zennorel.news.ui.home.fragment.WeekFragment
import com.zennorel.news.ui.home.model.CheckVersionModel
import com.zennorel.news.ui.home.view.IMainTabListener
import com.zennorel.news.ui.login.service.ChannelService
import com.zennorel.news.ui.news.NewsDetailActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

class MainActivity : BaseMvpActivity<MainContract.View, MainContract.Presenter>(), MainContract.View, BottomBarLayout.OnItemSelectedListener {
    override fun onItemSelected(b: Boolean?, item: BottomBarItem?, i: Int) {
        onTabItemSelected(b!!, item, i)
    }

    private var mFragmentAdapter: MainFragmentAdapter? = null
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; starting at 0 means
     * the first press always prompts.
     */
    var mLastClick = 0L

    override var mPresenter: MainContract.Presenter = MainPresenterImpl()

    override fun getLayoutResource(): Int = R.layout.activity_main

    val mViewPager: NoScrollViewPager by lazy { findViewById<NoScrollViewPager>(R.id.viewpager) }
    val mBottomBarLayout: BottomBarLayout by lazy { findViewById<BottomBarLayout>(R.id.bottom_bar) }
    val cbHot: CheckBox by lazy { findViewById<CheckBox>(R.id.cb_hot) }

    /**
     * List order is tab order: 0 news, 1 video, 2 week, 3 circle, 4 mine; onTabItemSelected relies
     * on index 2.
     */
    val mFragments: MutableList<Fragment> = ArrayList()
    /**
     * Kept in its own field so onBackPressed can reach this fragment's search state.
     */
    val mNewsFragment: NewsFragment by lazy { NewsFragment() }

    companion object {
        fun launch(context: Context) {
            LogUtils.d("charco", "main launch")
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    override fun initView() {
        setWhiteStatus()
        setSwipeBackEnable(false)//禁用侧滑
        mFragments.add(mNewsFragment)
        mFragments.add(VideoFragment())
        mFragments.add(WeekFragment())
        mFragments.add(CircleFragment())
        mFragments.add(MineFragment())
        mFragmentAdapter = MainFragmentAdapter(mFragments, supportFragmentManager)
        mViewPager.adapter = mFragmentAdapter
        // A limit equal to the fragment count (5) keeps every tab's page alive while switching
        // tabs, instead of destroying distant ones.
        mViewPager.offscreenPageLimit = mFragments.size
        mBottomBarLayout.setViewPager(mViewPager)
        mBottomBarLayout.setOnItemSelectedListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val advertiseModel = FYNewsApplication.instance.getAdvertiseModel()
        advertiseModel?.let {
            // Cleared before opening, so the same advertisement is not opened again by a later
            // initData call.
            FYNewsApplication.instance.setAdvertiseModel(null)
            if (it.isNewsType()) {
                NewsDetailActivity.launch(this@MainActivity, it.content)
            } else {
                WebUtils.openUrl(this@MainActivity, it.content)
            }
        }
        //进程被系统回收之后需要重新获取新闻频道数据
        if (savedInstanceState != null && ChannelManager.instance.mNewsSelectedChannels.isEmpty()) {
            ChannelService.startService(this, "", "")
        }
        //开始检测版本更新
        mPresenter.checkVersion()
    }

    fun onTabItemSelected(changePosition: Boolean, barItem: BottomBarItem?, position: Int) {
        mFragmentAdapter?.let {
            // cb_hot is checked only while tab 2 is selected; selecting tab 1, for example,
            // unchecks it.
            cbHot.isChecked = position == 2
            // Fragments that do not implement IMainTabListener get no notice of the selection.
            val f: Fragment = it.getItem(position)
            if (f is IMainTabListener) {
                f.onItemTabSelected(changePosition, position)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.d("charco", "main onNewIntent")
    }

    override fun updateVersion(model: CheckVersionModel) {
        FYNewsApplication.instance.mustUpdateApp(this, model.isMustUpdate(), model.getUpdateTip())
    }


    fun showBottomBarLayout() {
        // The hot checkbox is shown together with the bar and hidden with it in
        // hideBottomBarLayout, so the two always match.
        mBottomBarLayout.visible()
        cbHot.visible()
    }


    fun hideBottomBarLayout() {
        mBottomBarLayout.gone()
        cbHot.gone()
    }

    override fun onBackPressed() {
        // When the video player handles the press itself, nothing else runs.
        if (!JZVideoPlayer.backPress()) {
            // An open news search takes the press before the exit logic, and the press does not
            // count toward exiting.
            if (mNewsFragment.isSeacherOpen()) {
                mNewsFragment.closeSeacher()
                return
            }
            // With mLastClick 10000, a press at 11500 is within 2000 ms and exits; a press at
            // 12500 shows the toast again and stores 12500.
            if (System.currentTimeMillis() - mLastClick > 2000) {
                ToastUtils.showShort(R.string.press_again_to_exit_the_app)
                mLastClick = System.currentTimeMillis()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onStop() {
        // Runs on every stop, so playing videos are released whenever the activity leaves the
        // screen, not only on exit.
        super.onStop()
        //释放视频播放器
        JZVideoPlayer.releaseAllVideos()
    }
}
