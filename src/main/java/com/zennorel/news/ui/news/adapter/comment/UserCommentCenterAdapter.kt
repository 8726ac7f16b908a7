/*
 * Lists comments one per row, each with its author, text, counts, first attached image and a card
 * for the news item it belongs to. convert binds every field from the NewsCommentListBean and
 * registers child taps with addOnClickListener, which the adapter's child-click listener handles.
 * updateComment swaps an edited bean in by id and redraws its row.
 */
package com.zennorel.news.ui.news.adapter.comment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.util.DateUtils
import com.zennorel.news.R
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class UserCommentCenterAdapter : BaseQuickAdapter<NewsCommentListBean, BaseViewHolder>(R.layout.item_user_comment_center) {

    override fun convert(helper: BaseViewHolder, item: NewsCommentListBean) {
        // A nonzero reply_total shows the number followed by the reply_num string, so 5 gives "5"
        // plus that text; zero shows reply_it instead.
        helper.setText(R.id.tv_comment, item.content)
                .setText(R.id.tv_name, item.member_nickname)
                .setText(R.id.tv_admire_count, item.admire_num.toString())
                .setText(R.id.tv_reply, if (item.reply_total != 0) item.reply_total.toString() + mContext.getString(R.string.reply_num) else mContext.getString(R.string.reply_it))
                .setText(R.id.tv_date, DateUtils.converTime(item.create_time))
                .addOnClickListener(R.id.iv_admire)
                .addOnClickListener(R.id.tv_reply)
                .addOnClickListener(R.id.llt_news)
                .addOnClickListener(R.id.iv_comment)
                .addOnClickListener(R.id.iv_avatar)

        item.member_head_img.loadGlidUrl(helper.getView<View>(R.id.iv_avatar) as ImageView, R.drawable.icon_default_avatar, isCircle = true)

        val commentImages = item.image
        if (commentImages != null && commentImages.isNotEmpty()) {
            helper.setGone(R.id.iv_comment, true)
            commentImages[0].loadGlidUrl(helper.getView<View>(R.id.iv_comment) as ImageView, R.drawable.default_img_holder)
        } else {
            helper.setGone(R.id.iv_comment, false)
        }

        if (item.isAdmire) {
            helper.setImageResource(R.id.iv_admire, R.drawable.icon_comment_liked)
        } else {
            helper.setImageResource(R.id.iv_admire, R.drawable.icon_comment_unlike)
        }

        // The let block ends with setGone, which returns the holder, so the trailing elvis runs
        // only when news_info is null.
        val newsInfo = item.news_info
        newsInfo?.let {
            // The news card shows only when the title is non-empty; otherwise llt_news is removed.
            if (!TextUtils.isEmpty(it.title)) {
                helper.setText(R.id.tv_title, it.title)
                val newsImages = item.news_info.cover_img

                // Elvis binds tighter than >, so a null cover list counts as size 0 and no cover
                // is loaded.
                if (newsImages?.size ?: 0 > 0) {
                    newsImages!![0].loadGlidUrl(helper.getView<View>(R.id.iv_cover) as ImageView, R.drawable.icon_refresh_logo)
                }
                helper.setGone(R.id.llt_news, true)
            } else {
                helper.setGone(R.id.llt_news, false)
            }
        } ?: helper.setGone(R.id.llt_news, false)

        if (UserManeger.instance.isVipUser) {
            if (item.member_level_id == 0) {
                helper.setGone(R.id.iv_vip_logo, false)
                        .setGone(R.id.tv_vip, false)
            } else {
                helper.setGone(R.id.iv_vip_logo, true)
                        .setGone(R.id.tv_vip, true)
                // For example, level 2 gives "VIP2"; level 0 removes both badge views instead.
                helper.setText(R.id.tv_vip, "VIP${item.member_level_id}")
            }
        }
    }

    /**
     * Replaces every row whose id matches the given bean and redraws each such position; if
     * nothing matches, nothing changes. Setting by index adds or removes no items, so the list
     * size stays the same while it is iterated.
     */
    fun updateComment(newsCommentListBean: NewsCommentListBean) {
        data.forEachIndexed { index, item ->
            if (newsCommentListBean.id == item.id) {
                data[index] = newsCommentListBean
                notifyItemChanged(index)
            }
        }
    }
}
