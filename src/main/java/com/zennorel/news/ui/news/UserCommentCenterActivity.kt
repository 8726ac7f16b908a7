/*
 * Shows one member's profile page: a collapsing header with nickname, avatar, VIP label, counts
 * and follow buttons above a ViewPager of two fragments with a tab indicator. Callers use a launch
 * overload, which copies member fields into an AdmireListBean passed as a Parcelable extra that
 * mAdmireBean reads back on first use. initData asks the presenter for the user index, and
 * getUserIndexSuccess fills the counts and follow state. Follow clicks call the presenter inside
 * checkLogin and networkConnected, and followMemberSuccess updates both buttons and posts a
 * FollowMemberEvent. onFollowMemberEvent handles such events while the activity is registered,
 * from onCreate until onDestroy.
 */
package com.zennorel.news.ui.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.AppBarLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.BaseFragmentAdapter
import com.zennorel.business.view.magicindicator.MagicIndicator
import com.zennorel.business.view.magicindicator.ViewPagerHelper
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.CommonNavigator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.visible
import com.zennorel.core.commonext.getVisible
import com.zennorel.core.ext.color
import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.spToPx
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.circle.CircleFansActivity
import com.zennorel.news.ui.circle.CircleFollowActivity
import com.zennorel.news.ui.circle.event.EventBusCompat
import com.zennorel.news.ui.circle.event.FollowMemberEvent
import com.zennorel.news.ui.circle.fragment.CircleHomePageListFragment
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.circle.widget.CircleFollowButton
import com.zennorel.news.ui.news.contract.UserCenterContract
import com.zennorel.news.ui.news.contract.impl.UserCenterImpl
import com.zennorel.news.ui.news.fragment.UserCommentFragment
import com.zennorel.news.ui.news.model.AdmireListBean
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.zennorel.news.ui.news.model.UserCommentCenterBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserCommentCenterActivity : BaseMvpActivity<UserCenterContract.View, UserCenterContract.Presenter>(), UserCenterContract.View {


    override var dealStatusBar: Boolean = false

    override fun getLayoutResource(): Int = R.layout.activity_user_comment_center

    override var mPresenter: UserCenterContract.Presenter = UserCenterImpl()

    /**
     * Each view is found lazily on first access, so none of these may be read before the layout
     * from getLayoutResource is in place.
     */
    val mAppBarLayout: AppBarLayout by lazy { findViewById<AppBarLayout>(R.id.app_bar) }

    val mIndicator: MagicIndicator by lazy { findViewById<MagicIndicator>(R.id.magic_indicator) }

    val mViewPager: ViewPager by lazy { findViewById<ViewPager>(R.id.view_pager) }

    val mTvTopName: TextView by lazy { findViewById<TextView>(R.id.tv_top_name) }

    val mTvName: TextView by lazy { findViewById<TextView>(R.id.tv_name) }

    val mTvCommentCount: TextView by lazy { findViewById<TextView>(R.id.tv_comment_count) }

    val mTvAdmireCount: TextView by lazy { findViewById<TextView>(R.id.tv_admire_count) }

    val mTvFocusCount: TextView by lazy { findViewById<TextView>(R.id.tv_focus_count) }

    val mTvFansCount: TextView by lazy { findViewById<TextView>(R.id.tv_fans_count) }

    val mTvVip: TextView by lazy { findViewById<TextView>(R.id.tv_vip) }

    val mIvAvatar: ImageView by lazy { findViewById<ImageView>(R.id.iv_avatar) }

    val mLltBottom: View by lazy { findViewById<View>(R.id.llt_bottom) }

    val mIvBackgroud: ImageView by lazy { findViewById<ImageView>(R.id.iv_backgroud) }

    val mLltInfo: View by lazy { findViewById<View>(R.id.llt_info) }

    val llFollow: View by lazy { findViewById<View>(R.id.ll_follow) }

    val llFans: View by lazy { findViewById<View>(R.id.ll_fans) }

    /**
     * Its isEnabled flag doubles as the follow state: setFollow sets it to true when the member is
     * followed, and both click handlers read it to decide the next request.
     */
    internal val tvFollow: CircleFollowButton by lazy { findViewById<CircleFollowButton>(R.id.tv_follow) }

    private val tvBarFollow: CircleFollowButton by lazy { findViewById<CircleFollowButton>(R.id.tv_bar_follow) }

    /**
     * The activity must be started through launch so this extra holds an AdmireListBean; if the
     * extra is missing the cast throws on first access.
     */
    val mAdmireBean: AdmireListBean by lazy {
        intent.getParcelableExtra<Parcelable>(EXTRA_MEMBER_INFO) as AdmireListBean
    }

    /**
     * getCount uses this array's size and getTitleView indexes it, so its entries pair by position
     * with the fragments added in initViewPager.
     */
    val mTitle: Array<String> by lazy { resources.getStringArray(R.array.user_center_title) }

    var mPage: Int = 1

    companion object {

        /**
         * initView gives these names to the avatar and the name text, so a caller passing
         * shared-element options must use the same strings.
         */
        const val TRANSITION_VIEW: String = "transition_view"

        const val TRANSITION_NAME_VIEW: String = "transition_name_view"

        const val TRANSITION_FOLLOW_VIEW: String = "transition_follow_view"

        const val EXTRA_MEMBER_INFO: String = "extra_member_info"

        /**
         * Copies the four member fields from a comment item and delegates, so every entry point
         * ends in the AdmireListBean overload.
         */
        fun launch(context: Context, bean: NewsCommentListBean, option: ActivityOptionsCompat? = null) {
            val mAdmireBean = AdmireListBean().apply {
                member_id = bean.member_id
                member_nickname = bean.member_nickname
                member_head_img = bean.member_head_img
                member_level_id = bean.member_level_id
            }
            launch(context, mAdmireBean, option)
        }

        /**
         * Same as the comment overload, but nickname, head image and level come from the nested
         * member_info.
         */
        fun launch(context: Context, bean: CircleModel, option: ActivityOptionsCompat? = null) {
            val mAdmireBean = AdmireListBean().apply {
                member_id = bean.member_id
                member_nickname = bean.member_info.nickname
                member_head_img = bean.member_info.head_img
                member_level_id = bean.member_info.level_id
            }
            launch(context, mAdmireBean, option)
        }

        fun launch(context: Context, bean: AdmireListBean, option: ActivityOptionsCompat? = null) {

            val intent = Intent(context, UserCommentCenterActivity::class.java).apply {
                putExtra(EXTRA_MEMBER_INFO, bean)
            }
            // Without options the activity starts plainly; with options their bundle carries the
            // shared-element transition.
            if (option == null) {
                context.startActivity(intent)
            } else {
                ActivityCompat.startActivity(context, intent, option.toBundle())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so follow events reach this screen for
        // its whole lifetime.
        EventBusCompat.register(this)
    }

    override fun initView() {
        setTransparentBar(true)
        initViewPager()
        initIndicator()
        // These names match TRANSITION_VIEW and TRANSITION_NAME_VIEW used by callers, letting the
        // avatar and name animate in from the previous screen.
        ViewCompat.setTransitionName(mIvAvatar, TRANSITION_VIEW)
        ViewCompat.setTransitionName(mTvName, TRANSITION_NAME_VIEW)
    }

    private fun initViewPager() {
        val list = mutableListOf<Fragment>().apply {
            // Page 0 is the member's circle home list and page 1 their comments; both are keyed by
            // the same member_id.
            add(CircleHomePageListFragment.newInstance(mAdmireBean.member_id))
            add(UserCommentFragment.instance(mAdmireBean.member_id))
        }
        mViewPager.adapter = BaseFragmentAdapter(list, supportFragmentManager)
    }

    private fun initIndicator() {
        val navigator = CommonNavigator(this).apply {
            isSkimOver = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return mTitle.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return ClipPagerTitleView(context).apply {
                        text = mTitle[index]
                        textSize = 15.spToPx()
                        setClipColor(color(R.color.text_channel))
                        textColor = color(R.color.text_grey)
                        setPadding(40.dpToPx(), 0, 40.dpToPx(), 0)
                        // Tapping a title switches the pager to that page; ViewPagerHelper.bind
                        // keeps the indicator following swipes in the other direction.
                        setOnClickListener {
                            mViewPager.currentItem = index
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        mode = 2
                        yOffset = 3.dpToPx()
                        roundRadius = 5.dpToPx()
                        setColors(color(R.color.red_text))
                    }
                }
            }
        }
        mIndicator.navigator = navigator
        ViewPagerHelper.bind(mIndicator, mViewPager)
    }

    override fun initListener() {
        llFollow.setOnClickListener {
            CircleFollowActivity.launch(this, mAdmireBean.member_id)
        }
        llFans.setOnClickListener {
            CircleFansActivity.launch(this, mAdmireBean.member_id)
        }
        // AppBarLayout reports verticalOffset as 0 when fully expanded and down to minus
        // totalScrollRange when collapsed. With totalScrollRange 300, an offset of -300 takes the
        // collapsed branch, while -299 still shows the full header.
        mAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            if (Math.abs(verticalOffset) == totalScrollRange) {
                mLltBottom.gone()
                mLltInfo.gone()
                mTvTopName.visible()
                // The bar follow button appears only when nobody is logged in or the logged-in
                // account's isOnwer does not report this member.
                tvBarFollow.setVisible((FYNewsApplication.instance.account == null || !FYNewsApplication.instance.account!!.isOnwer(mAdmireBean.member_id)))
            } else {
                mLltBottom.visible()
                mLltInfo.visible()
                mTvTopName.gone()
                tvBarFollow.gone()
            }
        })

        findViewById<View>(R.id.iv_back).setOnClickListener {
            finishActivity()
        }
        tvFollow.setOnClickListener {
            FYNewsApplication.instance.checkLogin {
                networkConnected {
                    // Passes the inverse of the current follow state taken from
                    // tvFollow.isEnabled: a followed member (enabled) sends false, an unfollowed
                    // one sends true.
                    mPresenter.followMember(mAdmireBean.member_id, !tvFollow.isEnabled)
                }
            }
        }
        tvBarFollow.setOnClickListener {
            FYNewsApplication.instance.checkLogin {
                networkConnected {
                    // Reads tvFollow rather than tvBarFollow; setFollow keeps the two equal, so
                    // both buttons send the same request.
                    mPresenter.followMember(mAdmireBean.member_id, !tvFollow.isEnabled)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mTvTopName.text = mAdmireBean.member_nickname
        mTvName.text = mAdmireBean.member_nickname
        mTvTopName.text = mAdmireBean.member_nickname
        // Shows the passed-in avatar cropped to a circle with a default placeholder, before the
        // user index arrives.
        mAdmireBean.member_head_img.loadGlidUrl(mIvAvatar, R.drawable.icon_default_avatar, circle = true)
        // The counts, blurred background and follow state are filled later by getUserIndexSuccess
        // from the returned UserCommentCenterBean.
        mPresenter.getUserIndex(mAdmireBean.member_id)
        //判断是否是VIP用户
        if (UserManeger.instance.isVipUser && mAdmireBean.member_level_id != 0) {
            // The label is shown only when UserManeger reports the current user as VIP and the
            // viewed member's level is nonzero; level 3 gives "VIP3".
            mTvVip.text = String.format("VIP%d", mAdmireBean.member_level_id)
            findViewById<View>(R.id.llt_vip).visible()
        }
    }


    override fun getUserIndexSuccess(bean: UserCommentCenterBean) {

        // The background uses the member's head image from the fetched info, loaded blurred.
        bean.member_info.head_img.loadGlidUrl(mIvBackgroud, blur = true)
        mTvCommentCount.text = bean.comment_count.toString()
        mTvAdmireCount.text = bean.admire_count.toString()
        mTvFocusCount.text = bean.focus_count.toString()
        mTvFansCount.text = bean.fans_count.toString()
        //分页数
        mPage++
        tvFollow.setVisible(FYNewsApplication.instance.account == null || !FYNewsApplication.instance.account!!.isOnwer(mAdmireBean.member_id))
        // The bar button copies tvFollow's visibility, so both hide together for the account's own
        // profile.
        tvBarFollow.setVisible(tvFollow.getVisible())
        // Sets the initial follow state from isFocus once the server data is in.
        setFollow(bean.isFocus)
    }


    override fun followMemberSuccess(member_id: String, follow: Boolean, position: Int) {
        setFollow(follow)
        // Other screens listening for FollowMemberEvent learn of the change; this activity
        // receives its own post too, and onFollowMemberEvent sets the same state again.
        FollowMemberEvent.post(member_id, follow)
    }

    private fun setFollow(follow: Boolean) {
        // Both buttons must stay in step, since the click handlers read only tvFollow to choose
        // the next request.
        tvFollow.isEnabled = follow
        tvBarFollow.isEnabled = tvFollow.isEnabled
    }

    /**
     * MAIN delivery lets the handler change button state directly on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowMemberEvent(event: FollowMemberEvent) {
        // Ignores events while logged out and events about other members, so only this profile's
        // follow state changes.
        if (FYNewsApplication.instance.account == null || mAdmireBean.member_id != event.memberId) return
        setFollow(event.follow)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from delivering events to this finished activity.
        EventBusCompat.unRegister(this)
    }

}
