/*
 * Shows a single news article as one vertically scrolling list: a web view row with the body, then
 * extension reading, recommended news, a comment header and a paged comment list. Two presenter
 * calls run in order: the source-detail call builds the article row, and only after it succeeds is
 * the detail call made, which appends the rest and fills the header texts. Fields such as copyUrl,
 * newsTitle, subTitle and newType start from intent extras and are overwritten by the detail
 * response. mCommentPosition and mCommentPage track the comment section for the scroll shortcut
 * and for load-more paging. Dialogs, the EventBus subscription and web view callbacks feed back
 * into the same adapters and counters.
 */
package com.zennorel.news.ui.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.support.v7.widget.LinearSmoothScroller
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.activeandroid.util.Log
import com.zennorel.business.mvp.BaseVlayoutActivity
import com.zennorel.business.view.StateView
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.ClipData
import com.zennorel.core.ext.alert
import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.str
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.circle.event.EventBusCompat
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.home.model.getIssueTime
import com.zennorel.news.ui.news.adapter.newsdetail.ExtensionReadAdapter
import com.zennorel.news.ui.news.adapter.newsdetail.NewsCommentHeaderAdapter
import com.zennorel.news.ui.news.adapter.newsdetail.NewsCommentListAdapter
import com.zennorel.news.ui.news.adapter.newsdetail.NewsDetailWebviewAdapter
import com.zennorel.news.ui.news.adapter.newsdetail.NewsRetryAdapter
import com.zennorel.news.ui.news.adapter.newsdetail.RecommendNewsAdapter
import com.zennorel.news.ui.news.adapter.newsdetail.WebViewListener
import com.zennorel.news.ui.news.contract.NewsDetailContract
import com.zennorel.news.ui.news.contract.impl.NewsDetailImpl
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.zennorel.news.ui.news.model.NewsInitBean
import com.zennorel.news.ui.news.model.NewsSourceDetail
import com.zennorel.news.ui.news.model.event.CommentEvent
import com.zennorel.news.ui.news.model.event.NewsDeleteEvent
import com.zennorel.news.ui.news.widget.CountTextView
import com.zennorel.news.ui.news.widget.dialog.CommentDialog
import com.zennorel.news.ui.news.widget.dialog.NewsSettingDialog
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewsDetailActivity :
        BaseVlayoutActivity<NewsDetailContract.View, NewsDetailContract.Presenter>(),
        View.OnClickListener,
        NewsDetailContract.View,
        CommentDialog.OnCommentListener,
        LoadMoreAdapter.OnLoadMoreListener,
        NewsCommentListAdapter.OnCommentClick,
        StateView.OnErrorClickListener,
        NewsSettingDialog.OnSettingListener {
    /**
     * Read lazily from the intent on first use, so it is only available once the activity has its
     * intent; every presenter call about this article uses it.
     */
    val mNewsId by lazy { intent.getStringExtra("news_id") }

    /**
     * Starts at 0, can be replaced by the "extra_news_type" extra, and is always replaced by the
     * detail response; it is passed on to the complaint screen.
     */
    var newType: Int = 0

    override var mPresenter: NewsDetailContract.Presenter = NewsDetailImpl()
    val mAppBarLayout by lazy { findViewById<AppBarLayout>(R.id.app_bar) }
    val mTvSource by lazy { findViewById<TextView>(R.id.tv_source) }
    val mTvTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    val mTvData by lazy { findViewById<TextView>(R.id.tv_date) }
    val mTvSourceSmall by lazy { findViewById<TextView>(R.id.tv_source_small) }
    val mTvCommentCount by lazy { findViewById<CountTextView>(R.id.tv_comment_count) }
    val mLltHead by lazy { findViewById<View>(R.id.llt_head) }
    val mRltBar by lazy { findViewById<View>(R.id.rlt_bar) }
    val mIvMore by lazy { findViewById<View>(R.id.iv_more) }

    val mCommentHeaderAdapter: NewsCommentHeaderAdapter by lazy { NewsCommentHeaderAdapter(this) }
    /**
     * Null until the detail response arrives, so every comment callback uses safe calls and does
     * nothing before then.
     */
    var mCommentListAdapter: NewsCommentListAdapter? = null
    var mNewsDetailWebviewAdapter: NewsDetailWebviewAdapter? = null
    var mNewsRetryAdapter: NewsRetryAdapter? = null
    val mCommentDialog by lazy { CommentDialog(this, this) }
    // 这里使用一个LoadMoreAdapter包裹住总的Adapter，如果使用的是RecyclerViewAdapter一样
    val mLoadMoreWrapper by lazy { LoadMoreWrapper.with(delegateAdapter).setListener(this) }
    /**
     * Target row of the comment shortcut. It stays 0 until the detail response adds the
     * recommended rows plus two, and a retry row adds one more.
     */
    var mCommentPosition = 0
    var mStateView: StateView? = null
    val mSettingDialog: NewsSettingDialog by lazy {
        NewsSettingDialog(this, this,
                true, false)
    }

    /**
     * Next comment page to request. The detail response already holds the first page, so it moves
     * to 2 there, and each later page that loads moves it on by one.
     */
    var mCommentPage = 1

    var mNewsBean: NewsListBean? = null
    /**
     * An empty value keeps the "more" icon hidden when the source detail arrives; it is also the
     * text that is copied or mailed.
     */
    var copyUrl: String = ""
    var newsTitle:String=""
    var subTitle:String = ""

    override fun initListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.tv_write_comment).setOnClickListener(this)
        findViewById<View>(R.id.iv_comment_icon).setOnClickListener(this)
        findViewById<View>(R.id.llt_comment).setOnClickListener(this)
        mTvCommentCount.setOnClickListener(this)
        mRltBar.setOnClickListener(this)

        // Fades the large header out and the small source label and bar background in as the app
        // bar collapses.
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val absOffset = Math.abs(verticalOffset) * 1.0f

                // Example: with verticalOffset -100 and a scroll range that is 200 px more than
                // 48dp, scale is 0.5, so the head alpha becomes 0.5 and the bar background alpha
                // becomes 127.
                var scale = absOffset / (appBarLayout.totalScrollRange - dpToPx(48))

                // Caps scale at 1 so that alpha values never go negative or above 255 over the
                // last 48dp of the scroll range.
                if (scale > 1) {
                    scale = 1.0f
                }
                mLltHead.alpha = 1.0f - scale
                mTvSource.alpha = scale
                mRltBar.setBackgroundColor(UIUtil.changeAlpha(resources.getColor(R.color.white), (scale * 255).toInt()))

            }
        })

        // Pairs with the unregister in onDestroy; it is needed for onUpdateCommentEvent to receive
        // comment edits.
        EventBusCompat.register(this)
    }

    override fun initView() {
        super.initView()
        // The loading and error views sit over the page until the first source-detail result
        // decides which of them stays.
        mStateView = StateView.inject(this)
        mStateView?.apply {
            setLoadingResource(R.layout.layout_loading)
            setRetryResource(R.layout.layout_net_error)
            setOnErrorClickListener(this@NewsDetailActivity)
        }

        mIvMore.setOnClickListener(this)


        // Stops the list from taking focus in touch mode and then requests focus once, so the list
        // receives the focus that requestFocus hands out.
        mRecyclerView.apply {
            isFocusableInTouchMode = false
            requestFocus()
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        // The loading view stays up until onNewsSourceDetailSuccess or onNewsSourceDetailFail
        // replaces it.
        mStateView?.showLoading()

        mPresenter.getNewsSourceDetail(intent.getStringExtra("news_id"))

        // Read before the title, so a non-empty subtitle is shown in place of "news_title".
        if (intent.hasExtra("extra_news_subtitle")){
            subTitle = intent.getStringExtra("extra_news_subtitle")
        }

        // Only the full launch passes a title. Its larger header gets a deeper margin on the state
        // view; the id-only launch uses the smaller one.
        if (intent.hasExtra("news_title")) {
            mTvTitle.text = if (TextUtils.isEmpty(subTitle)){
                intent.getStringExtra("news_title")
            }else{
                subTitle
            }

            mStateView?.setTopMargin(dpToPx(155))
        } else {
            mStateView?.setTopMargin(dpToPx(60))
        }
        if (intent.hasExtra("news_source")) {

            mTvSource.text = intent.getStringExtra("news_source")
            mTvSourceSmall.text = intent.getStringExtra("news_source")
        }
        if (intent.hasExtra("news_date")) {

            mTvData.text = intent.getStringExtra("news_date")
        }

        if (intent.hasExtra("extra_news_copy_url")) {

            copyUrl = intent.getStringExtra("extra_news_copy_url")
        }

        if (intent.hasExtra("extra_news_type")) {

            newType = intent.getIntExtra("extra_news_type", newType)
        }

        if (intent.hasExtra("extra_news_title")){
            newsTitle = intent.getStringExtra("extra_news_title")
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_news_detail
    }

    /**
     * Several views share this handler; it dispatches on the id of the view that was clicked.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_write_comment -> {
                // Opens the comment dialog only through checkLogin, which runs the block when the
                // login check allows it.
                FYNewsApplication.instance.checkLogin {
                    mCommentDialog.show()
                }
            }
            // Toggles between the article and the comments: from the top it collapses the bar and
            // scrolls to mCommentPosition, otherwise it expands the bar and scrolls back to row 0.
            R.id.iv_comment_icon, R.id.tv_comment_count -> {

                // With at most one adapter there is only the article row, so there is no comment
                // section to jump to yet.
                if (adapters.size <= 1) {

                    return

                }

                if (vLayoutManager.findFirstVisibleItemPosition() == 0) {

                    mAppBarLayout.setExpanded(false, true)
                    mSmoothScroller.targetPosition = mCommentPosition
                    vLayoutManager.startSmoothScroll(mSmoothScroller)

                } else {

                    mAppBarLayout.setExpanded(true, true)
                    mSmoothScroller.targetPosition = 0
                    vLayoutManager.startSmoothScroll(mSmoothScroller)
                }
            }

            R.id.iv_more -> {

                mSettingDialog.show()
            }
        }

    }

    /**
     * Offers any app that accepts plain text, with the article title as the subject and the copy
     * URL as the body.
     */
    override fun onNewsEmail() {

        val emailIntent = Intent(android.content.Intent.ACTION_SEND)
        emailIntent.type = "plain/text"
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,newsTitle)
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,copyUrl)
        startActivity(Intent.createChooser(emailIntent, str(R.string.send_email_hint)))
    }

    override fun onCopyUrl() {
        ClipData(copyUrl)
    }

    override fun onNewsComplain() {
        NewsComplaintActivity.launch(this, mNewsId, newType,subTitle)
    }

    override fun onNewsLostInterest() {
    }

    override fun onNewsCollect() {

        // The collect call and the cancel call use the same presenter method and differ only in
        // the flag, 0 or 1.
        mPresenter.collectNews(mNewsId, 0)
    }

    override fun onNewsCancelCollect() {

        mPresenter.collectNews(mNewsId, 1)
    }

    /**
     * On failure the presenter reports back, and the dialog's collect state is set to the same
     * flag value that the request sent.
     */
    override fun collectNewsFail() {
        mSettingDialog.setCollectState(0)
    }

    override fun cancelCollectNewsFail() {
        mSettingDialog.setCollectState(1)
    }

    /**
     * Maps setting levels 1 to 5 to a text-zoom percent of NORMAL_TEXT_SIZE; for example level 2
     * gives 100. Other levels leave the zoom unchanged.
     */
    override fun onFontChange(font_size: Int) {
        when (font_size) {
            1 -> {
                mNewsDetailWebviewAdapter?.mWebView?.settings?.setTextZoom((NORMAL_TEXT_SIZE* f_SMALL).toInt())
            }
            2 -> {
                mNewsDetailWebviewAdapter?.mWebView?.settings?.setTextZoom((NORMAL_TEXT_SIZE* f_STANDARD).toInt())
            }
            3 -> {
                mNewsDetailWebviewAdapter?.mWebView?.settings?.setTextZoom((NORMAL_TEXT_SIZE* f_LARGE).toInt())
            }
            4 -> {
                mNewsDetailWebviewAdapter?.mWebView?.settings?.setTextZoom((NORMAL_TEXT_SIZE* f_HUGE).toInt())
            }
            5 -> {
                mNewsDetailWebviewAdapter?.mWebView?.settings?.setTextZoom((NORMAL_TEXT_SIZE* f_XLARGE).toInt())
            }
        }


        mNewsDetailWebviewAdapter?.mWebView?.apply {

            // After the zoom changes, the page reports its body height. That value is treated as
            // dp and becomes the web view's height, so the list row fits the reflowed text.
            evaluateJavascript("document.body.getBoundingClientRect().height", object : ValueCallback<String> {
                override fun onReceiveValue(height: String) {

                    mNewsDetailWebviewAdapter?.mWebView?.view?.run {
                        var param = layoutParams
                        // Skips the resize when the view is not yet laid out with params, so the
                        // height is only changed on a view that already has them.
                        if (param != null) {
                            param.height = height.toFloat().dpToPx()
                            mNewsDetailWebviewAdapter?.mWebView?.view?.layoutParams = param
                        }
                    }
                }

            })

        }
    }

    /**
     * The delete request goes out only after the user confirms and networkConnected lets the block
     * run; the row itself is removed later in onCommentDelete(position).
     */
    override fun onCommentDelete(bean: NewsCommentListBean, position: Int) {
        alert(this) {
            title(R.string.dialog_delete_comment_title)
            negativeButton(R.string.common_cancel)
            positiveButton(R.string.common_comfirn) {

                networkConnected {
                    mPresenter.deleteComment(bean.id, position)

                }
            }
            show()
        }
    }

    override fun onCommentSend(text: String, photo: Uri?, is_anonym: String) {

        mPresenter.addComment(mNewsId, text, photo, is_anonym)
    }

    override fun onCommentAvatar(view: View, bean: NewsCommentListBean) {
        // The avatar view and the name "transition_view" form a shared-element pair for the scene
        // transition into the user's comment page.
        val p1 = Pair.create<View, String>(view, "transition_view")

        var optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, p1)

        UserCommentCenterActivity.launch(this, bean, optionsCompat);
    }

    override fun onCommentReply(bean: NewsCommentListBean) {
        NewsCommentReplyActivity.launch(this, bean)
    }

    override fun onCommentAdmire(bean: NewsCommentListBean, position: Int) {
        mPresenter.admireComment(bean.id, position)
    }

    override fun onCommentCancelAdmire(bean: NewsCommentListBean, position: Int) {

        // Unlike admiring, cancelling is sent only when checkLogin() returns true.
        if (FYNewsApplication.instance.checkLogin()) {
            mPresenter.cancelAdmireComment(bean.id, position)
        }
    }

    override fun onNewsSourceDetailSuccess(bean: NewsSourceDetail) {
        // The more icon is shown only when a copy URL is known at this point; onNewsDetailSuccess
        // shows it in every case later.
        mIvMore.setVisible(copyUrl.length > 0)
        // The first success builds the web view row and only then asks for the detail. This keeps
        // the detail adapters after the article. Later successes, such as a retry from the error
        // screen, replace the content and show it again.
        if (mNewsDetailWebviewAdapter == null) {
            mNewsDetailWebviewAdapter = NewsDetailWebviewAdapter(this, bean.content,mWebViewListener)
            adapters.add(mNewsDetailWebviewAdapter!!)
            delegateAdapter?.setAdapters(adapters)
            delegateAdapter?.notifyDataSetChanged()

            mPresenter.newsDetail(mNewsId)

            mStateView?.showContent()
            // Image click handling is set up after a fixed delay, not at once when the adapter is
            // built.
            delayFunc(1000, {
                mNewsDetailWebviewAdapter?.setImgClick()
            })
        } else {
            mNewsDetailWebviewAdapter!!.updateContent(bean.content)
            mStateView?.showContent()
        }
    }

    override fun onNewsSourceDetailFail() {

        // Once the article row exists, a later source failure keeps the shown content instead of
        // covering it with the error view.
        if (mNewsDetailWebviewAdapter == null) {
            mStateView?.showError()
        }
    }

    override fun onNewsDelete() {
        // Only the full launch sets the module extra, so pages opened by id alone finish without
        // sending the delete event.
        if (intent.hasExtra("extra_news_module")) {
            NewsDeleteEvent.send(intent.getStringExtra("extra_news_module"), intent.getStringExtra("extra_channel_name"), mNewsId)
        }
        finish()
    }

    /**
     * Appends the rows below the article in a fixed order: extension reading, recommended news,
     * comment header, comments. The scroll target is based on that order.
     */
    override fun onNewsDetailSuccess(bean: NewsInitBean) {

        // Hides a retry row left by an earlier failed detail call before the real rows are added
        // below it.
        mNewsRetryAdapter?.also { it.gone() }

        val detail = bean.detail

        mNewsBean = detail.info
        copyUrl = mNewsBean!!.copy_url
        newType = mNewsBean!!.type
        newsTitle = mNewsBean!!.title
        subTitle = mNewsBean!!.subtitle

        mTvTitle.text = detail?.info?.subtitle
        mTvData.text = getIssueTime(detail.info)
        mTvSource.text = detail?.info?.source
        mTvSourceSmall.text = detail?.info?.source

        adapters.add(ExtensionReadAdapter(this))

        adapters.add(RecommendNewsAdapter(this, detail.recom_list))

        adapters.add(mCommentHeaderAdapter)

        // An empty first page switches the header to its empty-comments state.
        if (bean.comment.list.isEmpty()) {
            mCommentHeaderAdapter.showRobSofa = true
        }

        mCommentListAdapter = NewsCommentListAdapter(this, this, bean.comment.list)

        adapters.add(mCommentListAdapter!!)

        delegateAdapter?.setAdapters(adapters)

        mIvMore.visible()

        mTvCommentCount.setCount(detail.info.comment_count)
        mCommentHeaderAdapter.setCommentCount(detail.info.comment_count)

        mSettingDialog.setCollectState(detail.info.is_collect)

        mCommentPage++

        if (bean.comment.isHaveData) {
            mLoadMoreWrapper.into(mRecyclerView)
            mLoadMoreWrapper.setLoadMoreEnabled(true)
        }
        // Example: with 3 recommended items and no earlier retry row, the comment shortcut scrolls
        // to row 5.
        mCommentPosition += detail.recom_list.size + 2

    }

    override fun onNewsDetailFail() {

        // The first failure adds a retry row and shifts the comment position by one. Later
        // failures only show that row's retry state again, so the row is never added twice.
        if (mNewsRetryAdapter == null) {
            mNewsRetryAdapter = NewsRetryAdapter(this, object : StateView.OnErrorClickListener {
                override fun onErrorClick() {
                    // A retry repeats only the detail call, because the article row from the
                    // source call is already in place.
                    mPresenter.newsDetail(mNewsId)
                }
            })

            adapters.add(mNewsRetryAdapter!!)
            delegateAdapter?.setAdapters(adapters)
            mCommentPosition += 1

        } else {
            mNewsRetryAdapter?.showRetry()
        }
    }

    /**
     * Called by the presenter after a delete succeeds. It removes the row, shows the empty state
     * when none are left, and decreases both comment counters by one.
     */
    override fun onCommentDelete(position: Int) {
        mCommentListAdapter?.deleteComment(position)

        if (mCommentListAdapter?.itemCount == 0) {

            mCommentHeaderAdapter.showRobSofa(true)
        }

        mTvCommentCount.minCount()
        mCommentHeaderAdapter.minCommentCount()
    }

    /**
     * The page moves on only on success, so after getCommlistFail the load footer's retry asks for
     * the same page again.
     */
    override fun getCommentListSuccess(bean: BaseListBean<NewsCommentListBean>) {
        mCommentPage++
        mCommentListAdapter?.addComments(bean.list)
        // No more data: the empty state is shown if the list is still empty, and the footer
        // changes from loading to "no more" on a deferred call.
        if (!bean.isHaveData) {
            if (mCommentListAdapter?.comment_list?.isEmpty() == true) {
                mCommentHeaderAdapter.showRobSofa = true
            }

            delayFunc {

                mLoadMoreWrapper.setLoadMoreEnabled(false)
                mLoadMoreWrapper.setShowNoMoreEnabled(true)
            }

        } else {
            mLoadMoreWrapper.setLoadMoreEnabled(true)
        }
    }

    override fun getCommlistFail() {
        mLoadMoreWrapper.setLoadFailed(true)
    }

    /**
     * A new comment clears the empty state, adds the row, clears the dialog input and increases
     * both counters by one.
     */
    override fun addCommentSuccess(bean: NewsCommentListBean) {
        mCommentHeaderAdapter.showRobSofa(false)
        mCommentListAdapter?.addComment(bean)
        // When this is the only comment, the adapter list is given to the delegate again and the
        // whole list is redrawn.
        if (mCommentListAdapter?.itemCount == 1) {

            delegateAdapter?.setAdapters(adapters)
            delegateAdapter?.notifyDataSetChanged()
        }
        mCommentDialog.clear()
        mTvCommentCount.addCount()
        mCommentHeaderAdapter.addCommentCount()
    }

    override fun admireCommentFail(position: Int) {
        mCommentListAdapter?.admireFail(position)
    }

    override fun cancelAdmireCommentFail(position: Int) {

        mCommentListAdapter?.cancelAdmireFail(position)
    }

    /**
     * Only the first picked image goes to the comment dialog.
     */
    override fun accpetLocalPics(obtainResult: List<Uri>) {
        mCommentDialog.photoUri(obtainResult.get(0))
    }


    /**
     * Asks for mCommentPage; the page number advances in getCommentListSuccess.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
        mPresenter.getCommentList(mNewsId, mCommentPage)
    }

    /**
     * The full-page error view repeats the first step, the source-detail call, which then drives
     * the rest of the load again.
     */
    override fun onErrorClick() {

        mPresenter.getNewsSourceDetail(mNewsId)
    }

    /**
     * Forwards the pause and resume of the activity to the article's web view, if it has been
     * created.
     */
    override fun onPause() {
        super.onPause()
        mNewsDetailWebviewAdapter?.mWebView?.apply {
            onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        mNewsDetailWebviewAdapter?.mWebView?.apply {
            onResume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unRegister(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCommentEvent(event: CommentEvent) {
        mCommentListAdapter?.updateComment(event.newsCommentListBean)
    }

    /**
     * Used by the comment shortcut. Every scroll step takes a fixed 50 ms whatever its distance,
     * and the target row is aligned to the top of the list.
     */
    val mSmoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(UIUtil.getContext()) {
        override fun calculateTimeForScrolling(dx: Int): Int {
            return 50
        }

        override fun getVerticalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }

    }
    /**
     * webview加载监听
     */
    val mWebViewListener: WebViewListener = object : WebViewListener() {
        // Loading and success are only logged; only a failure changes the UI, by laying the error
        // view over the page.
        override fun onWebviewLoadLoading() {
            Log.d("NewsDetail", "onWebviewLoadLoading")
        }

        override fun onWebviewLoadSuccess() {
            Log.d("NewsDetail", "onWebviewLoadSuccess")
        }

        override fun onWebviewLoadFail() {
            mStateView?.showError()
            Log.d("NewsDetail", "onWebviewLoadFail")
        }

        // Returns true for every URL, so the article view never navigates by itself. http and
        // https links open in WebViewActivity, and other schemes are dropped.
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {

            val uri = Uri.parse(url)
            when (uri.scheme) {
                "http", "https" -> WebViewActivity.launch(this@NewsDetailActivity, url, null)
            }
            return true
        }
    }

    companion object {

        /**
         * Passes everything the header needs, so the title, source and date show before any
         * network result. A null copy_url or subtitle is stored as an empty string.
         */
        fun launch(context: Context, newsListBean: NewsListBean, moduleName: String = "", channelName: String = "") {

            val intent = Intent(context, NewsDetailActivity::class.java)
            intent.putExtra("news_id", newsListBean.getNewsId())
            intent.putExtra("news_title", newsListBean.getTitle())
            intent.putExtra("news_source", newsListBean.getSource())
            intent.putExtra("news_date", getIssueTime(newsListBean.issue_time()))
            intent.putExtra("extra_news_copy_url", newsListBean.copy_url ?: "")
            intent.putExtra("extra_news_type", newsListBean.type)
            intent.putExtra("extra_news_title",newsListBean.title)
            intent.putExtra("extra_news_subtitle",newsListBean.subtitle ?:"")
            intent.putExtra("extra_channel_name", channelName)
            intent.putExtra("extra_news_module", moduleName)

            // A context that is not an Activity has no task to start into, so Android requires
            // NEW_TASK here.
            if (context !is Activity) {

                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            context.startActivity(intent)
        }

        /**
         * Passes only the id, so the header stays empty until the detail response fills it, and a
         * delete sends no event.
         */
        fun launch(context: Context, newsId: String) {
            val intent = Intent(context, NewsDetailActivity::class.java)
            intent.putExtra("news_id", newsId)

            if (context !is Activity) {

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)

        }
        /**
         * Base text zoom in percent. The factors below scale it for onFontChange.
         */
        val NORMAL_TEXT_SIZE = 100

        // 小号字体：88%
        val f_SMALL = 0.88f

        // 标准字体：100%
        val f_STANDARD = 1.0f

        // 大号字体：116%
        val f_LARGE = 1.16f

        // 超大号：122%
        val f_HUGE = 1.22f

        // 特大号：130%
        val f_XLARGE = 1.3f

    }
}
