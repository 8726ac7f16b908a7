/*
 * Shows a comment's detail as a two-type list: type 1 rows are the header with a horizontal strip
 * of admirers' avatars, and type 2 rows are replies. convert first binds what differs by type,
 * then the fields both layouts share: text, avatar, first image, admire icon and VIP badge. Taps
 * on child views are only registered here, with addOnClickListener.
 */
package com.zennorel.news.ui.news.adapter.comment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.str
import com.zennorel.core.ext.toHorizontal
import com.zennorel.core.util.DateUtils
import com.zennorel.news.R
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.news.CommentAdmireListActivity
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.zennorel.news.ui.news.widget.CountTextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 评论详情的回复列表
 */
class NewsCommentReplyAdapter(val activity: Context) : BaseMultiItemQuickAdapter<NewsCommentListBean, BaseViewHolder>(null) {

    /**
     * Created on first use and kept for the adapter's life, so every header bind reuses this one
     * avatar-strip adapter. It is public so callers can reach the same instance.
     */
    val mSmallAdmireListAdapter by lazy {
        SmallAdmireListAdapter()
    }

    /**
     * Maps item type 1 to the header layout and type 2 to the reply layout; convert branches on
     * the same numbers.
     */
    init {
        addItemType(1, R.layout.item_head_comment_reply)
        addItemType(2, R.layout.item_news_comment_stair_1)
    }

    override fun convert(helper: BaseViewHolder, commentItem: NewsCommentListBean) {
        if (helper.itemViewType == 1) {
            val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
            // This runs only while the strip has no adapter, which is on the first bind of that
            // header view. The listeners below keep the id of the comment bound at that time, and
            // the count text is not set again on later binds.
            if (recyclerView.adapter == null) {
                recyclerView.run {
                    toHorizontal(helper.itemView.context)
                    adapter = mSmallAdmireListAdapter
                }
                mSmallAdmireListAdapter.run {
                    setOnItemClickListener { adapter, view, position ->
                        CommentAdmireListActivity.launch(activity, commentItem.id)
                    }
                }
                helper.getView<TextView>(R.id.tv_admire_count_describe).run {
                    text = str(R.string.admire_count, commentItem.admire_num)
                    setOnClickListener {
                        CommentAdmireListActivity.launch(activity, commentItem.id)
                    }
                }
            }

            helper.addOnClickListener(R.id.tv_report)
        } else {
            // A nonzero reply_total fills reply_count with the number, so 3 replies gives
            // reply_count formatted with 3; zero shows reply_it. Delete is visible only on the
            // viewer's own reply, and setVisible(false) keeps its space.
            helper.setText(R.id.tv_reply, if (commentItem.reply_total != 0) str(R.string.reply_count, commentItem.reply_total) else str(R.string.reply_it))
                    .setVisible(R.id.tv_delete, commentItem.member_id == UserManeger.instance.memberId)
                    .addOnClickListener(R.id.tv_delete)
        }
        helper.setText(R.id.tv_comment, commentItem.content)
                .setText(R.id.tv_name, commentItem.member_nickname)
                .setText(R.id.tv_admire_count, commentItem.admire_num.toString())
                .setText(R.id.tv_date, DateUtils.converTime(commentItem.create_time))
                .addOnClickListener(R.id.iv_avatar)
                .addOnClickListener(R.id.iv_admire)
                .addOnClickListener(R.id.tv_reply)
                .addOnClickListener(R.id.iv_comment)
        helper.getView<CountTextView>(R.id.tv_admire_count).setCount(commentItem.admire_num)
        commentItem.member_head_img.loadGlidUrl(helper.getView<View>(R.id.iv_avatar) as ImageView, isCircle = true)

        val commentImages = commentItem.image
        // Only the first image is shown; a null or empty list removes iv_comment with
        // setGone(false).
        if (commentImages != null && commentImages.isNotEmpty()) {
            commentImages[0].loadGlidUrl(helper.getView<View>(R.id.iv_comment) as ImageView, R.drawable.default_img_holder, isBlur = false, corners = dpToPx(4))
            helper.setGone(R.id.iv_comment, true)
        } else {
            helper.setGone(R.id.iv_comment, false)
        }

        if (commentItem.isAdmire) {
            helper.setImageResource(R.id.iv_admire, R.drawable.icon_comment_liked)
        } else {
            helper.setImageResource(R.id.iv_admire, R.drawable.icon_comment_unlike)
        }

        // The badge is changed only for a VIP viewer. Level 0 removes it, and any other level
        // shows "VIP" followed by the number, so level 3 gives "VIP3".
        if (UserManeger.instance.isVipUser) {
            if (commentItem.member_level_id == 0) {
                helper.setGone(R.id.iv_vip_logo, false)
                        .setGone(R.id.tv_vip, false)
            } else {
                helper.setGone(R.id.iv_vip_logo, true)
                        .setGone(R.id.tv_vip, true)
                helper.setText(R.id.tv_vip, "VIP" + commentItem.member_level_id)
            }
        }
    }
}
