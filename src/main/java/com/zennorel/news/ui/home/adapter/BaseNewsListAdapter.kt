/*
 * Binds a mixed home-page news feed, where each NewsListBean's itemType selects one of several row
 * layouts and a matching setup routine. convert dispatches on the type, and setCommonInfo fills
 * the shared date, source, title and read-count fields for most row kinds. Subclasses decide
 * through isNewsMoudle, isShowDelete and isShowTop whether the rows behave like the news feed or
 * the video feed, and whether delete and pinned markers appear. Hot-topic carousels and scrolling
 * tickers report taps through one OnHotItemClickListener. onDeleteItem and onUpdateItem locate a
 * row by news id to remove or refresh it.
 */
package com.zennorel.news.ui.home.adapter

import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import cn.jzvd.JZVideoPlayerStandard
import cn.jzvd.OnVideoClickListener

import com.zennorel.core.ext.color
import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.str
import com.zennorel.core.ext.toHorizontal
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.global.Global
import com.zennorel.news.ui.home.model.FilterBean
import com.zennorel.news.ui.home.model.HotListBean
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.home.model.getIssueTime
import com.zennorel.news.ui.news.NewsDetailActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tmall.ultraviewpager.UltraViewPager

/**
 * 新闻、视听首页列表展示adapter
 */
abstract class BaseNewsListAdapter : BaseMultiItemQuickAdapter<NewsListBean,BaseViewHolder>(null),View.OnClickListener {

    /**
     * Receives taps on hot-topic entries from both the horizontal hot list and the scrolling
     * ticker; when it is null, those taps do nothing.
     */
    var mHotClickListener: OnHotItemClickListener? = null

    /**
     * Both colours are resolved on first use, which lets setCommonInfo and the video click
     * handlers share them without looking them up on every bind.
     */
    val mColorUnRead by lazy { color(R.color.black) }
    val mColorReaded by lazy { color(R.color.text_grey) }

    /**
     * Each item type is mapped to its layout here, and convert only binds the types it has a
     * branch for. Types 700 and -100 inflate item_news_defalut with no fields set.
     */
    init {
        addItemType(100,R.layout.item_news_subject)//专题
        addItemType(300,R.layout.item_news_simple_photo)//单张
        addItemType(302,R.layout.item_news_simple_photo_three)
        addItemType(400,R.layout.item_news_three_photo)//多张图
        addItemType(500,R.layout.item_news_album_photo)
        // isNewsMoudle is called while the base class is being constructed, so an override must
        // return its answer without relying on subclass properties that are initialised later.
        if(isNewsMoudle()){
            addItemType(600, R.layout.item_news_video)//视频
        }else{
            addItemType(600, R.layout.item_video_list)//视频（视听）
        }
        addItemType(200,R.layout.item_news_hot_list)//专题热点
        addItemType(201,R.layout.item_hot_text_srcoll)//专题热点滚动
        addItemType(700,R.layout.item_news_defalut)
        addItemType(101,R.layout.item_news_top_banner)//首页banner
        addItemType(-100,R.layout.item_news_defalut)
    }

    /**
     * A null item leaves the recycled row showing whatever it was last bound with.
     */
    protected override fun convert(helper: BaseViewHolder, item: NewsListBean?) {
        item?.let { item ->
            when (item.itemType) {
                100 -> {//专题
                    setCommonInfo(helper, item)
                    setSubjectInfo(helper, item)
                }
                101 -> {//首页banner
                    setBannerList(helper, item)
                }
                200 -> {//专题热点
                    setHotList(helper, item)
                }
                201 -> {//专题热点滚动
                    setScrollText(helper, item)
                }
                300,302 -> {//单图
                    setCommonInfo(helper, item)
                    setSimplePhoto(helper, item)
                }
                400 -> {//三图
                    setCommonInfo(helper, item)
                    setMultiPhoto(helper, item)
                }
                500 -> {//图集
                    setCommonInfo(helper, item)
                    setAlbum(helper, item)
                }
                600 -> {//视频
                    setVideoDetail(helper, item)
                }
            }
        }
    }

    /**
     * Title colour follows the read flag: 0 gives black, and any other value gives grey.
     */
    fun setCommonInfo(helper: BaseViewHolder,news: NewsListBean) {
        helper.setText(R.id.tv_date, news.getIssueTime())
                .setText(R.id.tv_publisher, news.source)
                .setText(R.id.tv_title,if(TextUtils.isEmpty(news.highlight_title_spannable))news.title else news.highlight_title_spannable)
                .setTextColor(R.id.tv_title, if(news.read == 0) mColorUnRead else mColorReaded)
                .setText(R.id.tv_read, news.browse_total_str)
        // The delete icon shows only when the subclass allows deletion and the item is not pinned
        // (is_top 0). setVisible keeps the icon's space when it is hidden, while the stick label
        // below uses setGone and collapses.
        if(isShowDelete() && news.is_top == 0){
            helper.setVisible(R.id.iv_delete,true).addOnClickListener(R.id.iv_delete)
        }else{
            helper.setVisible(R.id.iv_delete,false)
        }
        if(isShowTop() && news.is_top == 1){
            helper.setGone(R.id.tv_stick,true)
        }else{
            helper.setGone(R.id.tv_stick,false)
        }
    }

    /**
     * 设置专题新闻
     */
    private fun setSubjectInfo(helper: BaseViewHolder, news: NewsListBean) {
        news.cover_img?.takeIf { it.isNotEmpty() }?.let {
            it[0].loadGlidUrl(helper.getView<ImageView>(R.id.iv_simple), radius = Global.IMAGE_RADIUS)
        }
    }

    /**
     * 设置专题-热点
     */
    private fun setHotList(helper: BaseViewHolder, news: NewsListBean) {
        // Recycled holders keep their RecyclerView, so the adapter, snap helper and click wiring
        // are created only on the first bind, and later binds just swap in the new list.
        news.list?.let {
            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
            recyclerView.adapter?.let {
                (it as NewsHotHorizontalListAdapter).setNewData(news.list)
            } ?: let {
                // A SnapHelper refuses to attach to a RecyclerView that already has a fling
                // listener, which is one reason this runs only when no adapter exists yet.
                PagerSnapHelper().attachToRecyclerView(recyclerView)
                val hotHorizontalAdapter = NewsHotHorizontalListAdapter(news.list)
                recyclerView.toHorizontal(UIUtil.getContext())
                recyclerView.adapter = hotHorizontalAdapter
                hotHorizontalAdapter.setOnItemClickListener { _, _, position ->
                    mHotClickListener?.let {
                        // Each position is converted from a HotListBean into a NewsListBean before
                        // it is handed to the listener.
                        val hotBean = hotHorizontalAdapter.data[position] as HotListBean
                        it.onHotItemClick(hotBean.toNewsBean())
                    }
                }
                helper.addOnClickListener(R.id.tv_more_hot)
            }
        }
    }

    /**
     * 设置banner
     */
    private fun setBannerList(helper: BaseViewHolder,news: NewsListBean) {
        news.list?.let { list ->
            val mUvp = helper.getView<UltraViewPager>(R.id.vp_news)
            // The scroll mode, indicator, auto-scroll and infinite loop are set up once per view,
            // but a new BannerNewsAdapter is created on every bind so the pager always shows the
            // current list.
            if (mUvp.adapter == null) {
                mUvp.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
                mUvp.initIndicator()
                mUvp.indicator.setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                        .setFocusResId(R.drawable.ic_banner_sel).setNormalResId(R.drawable.ic_banner_nor)
                        .setMargin(0, 0, 0, dpToPx(8))
                mUvp.indicator.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
                mUvp.indicator.build()
                mUvp.setAutoScroll(3000)
                mUvp.setInfiniteLoop(true)
            }
            mUvp.adapter = BannerNewsAdapter(list) {
                // Tapping a banner page opens the detail screen directly, without going through
                // mHotClickListener.
                NewsDetailActivity.launch(helper.itemView.context, it.toNewsBean())
            }
        }
    }

    /**
     * 设置单图
     */
    private fun setSimplePhoto(helper: BaseViewHolder,news: NewsListBean) {
        news.cover_img?.takeIf { it.isNotEmpty() }?.let {
            it[0].loadGlidUrl(helper.getView<ImageView>(R.id.iv_simple), radius = Global.IMAGE_RADIUS)
        }
    }

    /**
     * 设置多图
     */
    private fun setMultiPhoto(helper: BaseViewHolder,news: NewsListBean) {
        // The number of cover images decides which slots are used. For example, with 2 URLs,
        // image1 and image2 are loaded and image3 is hidden (made invisible) so the row keeps its
        // width. An empty or null list leaves all three slots untouched.
        news.cover_img?.takeIf { it.isNotEmpty() }?.let {
            when{
               it.size == 1 -> {
                   it[0].loadGlidUrl(helper.getView<ImageView>(R.id.image1), radius = Global.IMAGE_RADIUS)
                   helper.setVisible(R.id.image2,false).setVisible(R.id.image3,false)
                }
                it.size == 2 -> {
                    it[0].loadGlidUrl(helper.getView<ImageView>(R.id.image1), radius = Global.IMAGE_RADIUS)
                    it[1].loadGlidUrl(helper.getView<ImageView>(R.id.image2), radius = Global.IMAGE_RADIUS)
                    helper.setVisible(R.id.image2,true).setVisible(R.id.image3,false)
                }
                it.size >= 3 -> {
                    it[0].loadGlidUrl(helper.getView<ImageView>(R.id.image1), radius = Global.IMAGE_RADIUS)
                    it[1].loadGlidUrl(helper.getView<ImageView>(R.id.image2), radius = Global.IMAGE_RADIUS)
                    it[2].loadGlidUrl(helper.getView<ImageView>(R.id.image3), radius = Global.IMAGE_RADIUS)
                    helper.setVisible(R.id.image2,true).setVisible(R.id.image3,true)
                }
                else -> {}
            }
        }
    }

    /**
     * 设置图集
     */
    private fun setAlbum(helper: BaseViewHolder,news: NewsListBean) {
        val coverImg = news.cover_img
        // The count label shows atlas.size, so with 5 atlas entries multi_num is formatted with 5.
        // With no cover image the count is forced to 0 and a placeholder image is shown. If a
        // cover exists but atlas is null, the label keeps its previous text.
        if (coverImg != null && coverImg.isNotEmpty()) {
            coverImg[0].loadGlidUrl(helper.getView<ImageView>(R.id.iv_multi), radius = Global.IMAGE_RADIUS)
            news.atlas?.let {
                helper.setText(R.id.tv_multi,str(R.string.multi_num,it.size))
            }
        } else {
            helper.setText(R.id.tv_multi,str(R.string.multi_num,0))
                    .setImageResource(R.id.iv_multi,R.drawable.default_img_holder)
        }
    }

    /**
     * 设置视频
     */
    private fun setVideoDetail(helper: BaseViewHolder,news: NewsListBean) {
        val playerStandard = helper.getView<JZVideoPlayerStandard>(R.id.video_player)
        // In the news feed the video row reuses the common header and player type 1. Otherwise the
        // raw issue_date is shown instead of getIssueTime, the more button is wired, and player
        // type 3 is used with one extra control made visible.
        if(isNewsMoudle()){
            setCommonInfo(helper, news)
            playerStandard.setType(1)
            playerStandard.setAllControlsVisiblity(View.GONE,View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.VISIBLE,View.GONE)
        }else{
            helper.setText(R.id.tv_date,news.issue_date)
                    .setText(R.id.tv_publisher, news.source)
                    .setText(R.id.tv_read,news.browse_total_str)
                    .addOnClickListener(R.id.iv_more)
            playerStandard.setType(3)
            playerStandard.setAllControlsVisiblity(View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.VISIBLE,View.GONE)
        }
        news.cover_img?.takeIf { it.isNotEmpty() }?.let {
            it[0].loadGlidUrl(playerStandard.thumbImageView)
        }
        // The holder may have played a different video before, so the state and progress are reset
        // before setUp loads this item's URL and title.
        playerStandard.setState(0)
        playerStandard.resetProgressAndTime()
        playerStandard.tinyBackImageView.visibility = View.GONE
        // The player is given its list position, taken from this bind's adapter position.
        playerStandard.positionInList = helper.adapterPosition
        playerStandard.setUp(news.video, 1, news.title)
        playerStandard.setDuration(news.video_time)
        // The size and unit are joined into one label, for example "12.5" and "M" give "12.5M".
        playerStandard.setVideoSize(news.video_size + news.video_size_unit)
        playerStandard.setOnVideoClickListener(object : OnVideoClickListener{
            // Playing or tapping the thumbnail both mark the item as read; only the news layout
            // greys its title right away.
            override fun onVideoClick(position: Int) {
                if(isNewsMoudle()){
                    helper.setTextColor(R.id.tv_title,mColorReaded)
                }
                news.read()
            }

            override fun onThumbClick(position: Int) {
                if(isNewsMoudle()){
                    helper.setTextColor(R.id.tv_title,mColorReaded)
                }
                news.read()
            }
        })
    }

    private fun setScrollText(helper: BaseViewHolder, news: NewsListBean) {
        val viewFlipper = helper.getView<ViewFlipper>(R.id.viewFlipper)
        viewFlipper?.let {
            // Views from a previous bind of this recycled flipper are removed first, so titles do
            // not pile up across binds.
            if(it.childCount > 0){
                it.removeAllViews()
            }
            news.list?.let {
                it.forEach {
                    val textView = View.inflate(mContext, R.layout.item_hot_scroll_flipper, null) as TextView
                    textView.text = it.title
                    // The HotListBean is kept in the tag so onClick can recover it without any
                    // index bookkeeping.
                    textView.tag = it
                    textView.setOnClickListener(this)
                    viewFlipper.addView(textView)
                }
                viewFlipper.startFlipping()
            }
        }
        helper.addOnClickListener(R.id.tv_more_hot)
    }

    /**
     * This adapter is the click listener for every ticker TextView. It reads the bean from the
     * view's tag, notifies the hot listener, and then marks the converted bean as read.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tv_hot_item) {
            val hotBean = v.tag as HotListBean
            val bean = hotBean.toNewsBean()
            mHotClickListener?.onHotItemClick(bean)
            bean.read()
        }
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    fun setOnHotItemClickListener(listener: OnHotItemClickListener) {
        mHotClickListener = listener
    }

    interface OnHotItemClickListener {
        fun onHotItemClick(news: NewsListBean)
    }

    /**
     * 是否为新闻模块
     */
    abstract fun isNewsMoudle():Boolean

    /**
     * Pinned labels are shown by default; a subclass can override this to hide them.
     */
    open fun isShowTop() = true

    abstract fun isShowDelete():Boolean

    /**
     * 删除已读未读的某一条
     */
    fun onDeleteItem(bean: FilterBean) {
        // The return inside the inline forEachIndexed leaves onDeleteItem itself, so only the
        // first row whose newsId matches is removed, and the list is not walked after indices
        // shift. When nothing matches, nothing changes.
        data.forEachIndexed { index, newsListBean ->
            if(bean.id == newsListBean.newsId){
                remove(index)
                return
            }
        }
    }

    /**
     * 刷新已读未读的某一条
     */
    fun onUpdateItem(bean: FilterBean) {
        // Only the first matching row is redrawn, so it picks up its current read state and title
        // colour.
        data.forEachIndexed { index, newsListBean ->
            if(bean.id == newsListBean.newsId){
                notifyItemChanged(index)
                return
            }
        }
    }
}
