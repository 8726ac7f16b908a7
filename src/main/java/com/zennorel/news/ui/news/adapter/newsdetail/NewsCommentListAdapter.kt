/*
 * Renders a vertical list of top-level comments from comment_list, which is the one source for the
 * item count and for binding. The add, delete, update and like-rollback methods change that list
 * in place. Each bind stores the row's position as a tag under R.id.commonId on its clickable
 * views. The shared onClick reads that tag to find the bean and passes the action to the
 * OnCommentClick listener. A like toggle changes the bean and redraws the row before the listener
 * is told, and the caller can reverse it by position through admireFail or cancelAdmireFail.
 */
package com.zennorel.news.ui.news.adapter.newsdetail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.str
import com.zennorel.core.util.DateUtils
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter
import com.zennorel.news.ui.news.ImgsPreviewActivity
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.zennorel.news.ui.news.widget.CountTextView

/**
 * 评论列表
 */
class NewsCommentListAdapter(
    val activity: Activity,
    val mListenr: OnCommentClick,
    val comment_list: MutableList<NewsCommentListBean> = ArrayList()
) : SimpleVLayoutAdapter(activity, comment_list.size, LinearLayoutHelper()), View.OnClickListener {

    /**
     * Replaces the count given to the superclass at construction, so the size follows later
     * changes to comment_list.
     */
    override fun getItemCount(): Int = comment_list.size

    /**
     * 添加一级评论
     */
    fun addComment(comment: NewsCommentListBean) {
        // Inserting at index 0 puts the new comment first and shifts every other position by one;
        // the full refresh rebinds all rows so their stored position tags match the list again.
        comment_list.add(0, comment)
        notifyDataSetChanged()
    }

    fun addComments(comments: List<NewsCommentListBean>) {
        comment_list.addAll(comments)
        notifyDataSetChanged()
    }

    fun deleteComment(position: Int) {
        // removeAt throws for a position outside the list; the full refresh rebinds the later rows
        // so their position tags move down by one.
        comment_list.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * 点赞失败
     */
    fun admireFail(position: Int) {
        // Reverses the optimistic like made in onClick by marking the bean as not admired and
        // lowering its count again.
        val bean = comment_list[position]
        bean.is_admire = 0
        bean.minusAdmire()
        notifyItemChanged(position)
    }

    /**
     * 取消点赞失败
     */
    fun cancelAdmireFail(position: Int) {
        // Reverses the optimistic unlike made in onClick by marking the bean as admired again and
        // restoring its count.
        val bean = comment_list[position]
        bean.is_admire = 1
        bean.addAdmire()
        notifyItemChanged(position)
    }

    /**
     * 更新评论数据
     */
    fun updateComment(comment: NewsCommentListBean) {
        // Replaces every element whose id matches, not only the first; if no id matches, nothing
        // changes and no refresh is sent.
        comment_list.forEachIndexed { index, newsCommentListBean ->
            if (newsCommentListBean.id == comment.id) {
                comment_list[index] = comment
                notifyItemChanged(index)
            }
        }
    }

    override fun getLayoutResource(position: Int): Int = R.layout.item_news_comment_stair_1

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val view = holder.itemView
        val bean = comment_list[position]
        val viewAdmire = view.findViewById<ImageView>(R.id.iv_admire)
        val viewAvatar = view.findViewById<ImageView>(R.id.iv_avatar)
        val tvReply = view.findViewById<TextView>(R.id.tv_reply)
        // Rows are recycled, so listeners and position tags are set again on each bind; onClick
        // depends on these tags to find the right bean.
        viewAdmire.setOnClickListener(this)
        viewAvatar.setOnClickListener(this)
        tvReply.setOnClickListener(this)
        viewAdmire.setTag(R.id.commonId, position)
        viewAvatar.setTag(R.id.commonId, position)
        tvReply.setTag(R.id.commonId, position)
        val tvComment = view.findViewById<TextView>(R.id.tv_comment)
        tvComment.text = bean.content
        view.findViewById<TextView>(R.id.tv_name).text = bean.member_nickname
        view.findViewById<CountTextView>(R.id.tv_admire_count).setCount(bean.admire_num)
        val tvReplyCount = view.findViewById<TextView>(R.id.tv_reply)
        // A reply_total of 0 shows reply_it, while 3 formats reply_count with 3.
        tvReplyCount.text = if (bean.reply_total == 0) str(R.string.reply_it) else str(
            R.string.reply_count,
            bean.reply_total
        )
        view.findViewById<TextView>(R.id.tv_date).text = DateUtils.converTime(bean.create_time)
        bean.member_head_img.loadGlidUrl(
            view.findViewById(R.id.iv_avatar),
            R.drawable.icon_default_avatar, isCircle = true
        )
        val image = bean.image
        val viewImg = view.findViewById<ImageView>(R.id.iv_comment)
        // Only image[0] is shown and later previewed; a null or empty list hides the image view.
        if (image.isNullOrEmpty()) gone(viewImg)
        else {
            visible(viewImg)
            viewImg.setOnClickListener(this)
            image[0].loadGlidUrl(
                viewImg, R.drawable.default_img_holder, isRoundCorners = false,
                roundingRadius = dpToPx(4)
            )
            viewImg.setTag(R.id.commonId, position)
        }
        if (bean.isAdmire) viewAdmire.setImageResource(R.drawable.icon_comment_liked)
        else viewAdmire.setImageResource(R.drawable.icon_comment_unlike)
        val tvDelete = view.findViewById<View>(R.id.tv_delete)
        // The delete action appears only on comments whose member_id equals the signed-in member's
        // id.
        if (bean.member_id == UserManeger.instance.memberId) {
            visible(tvDelete)
            tvDelete.setOnClickListener(this)
            tvDelete.setTag(R.id.commonId, position)
        } else gone(tvDelete)
        // These VIP views are changed only while the current user is a VIP; a member_level_id of 0
        // hides them, and a level of 2 shows the text "VIP2".
        if (UserManeger.instance.isVipUser) {// VIP会员
            val tvMemberTag = view.findViewById<TextView>(R.id.tv_vip)
            val ivVip = view.findViewById<View>(R.id.iv_vip_logo)
            if (bean.member_level_id == 0) {
                gone(tvMemberTag)
                gone(ivVip)
            } else {
                val vipTag = "VIP${bean.member_level_id}"
                visible(tvMemberTag)
                tvMemberTag.text = vipTag
                visible(ivVip)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_reply -> {
                // The cast relies on the Int position tag written in onBindViewHolder.
                val position = v.getTag(R.id.commonId) as Int
                mListenr.onCommentReply(comment_list[position])
            }
            R.id.iv_avatar -> {
                val position = v.getTag(R.id.commonId) as Int
                mListenr.onCommentAvatar(v, comment_list[position])
            }
            R.id.iv_admire -> {
                // When checkLogin(true) returns false, the method stops before the bean or the row
                // changes.
                if (!FYNewsApplication.instance.checkLogin(true)) return
                val position = v.getTag(R.id.commonId) as Int
                val bean = comment_list[position]
                // The bean flips and the row is redrawn before any result arrives; the listener
                // gets the position so that a failure can be rolled back.
                if (!bean.isAdmire) {
                    bean.admire()
                    mListenr.onCommentAdmire(bean, position)
                } else {
                    bean.cancelAdmire()
                    mListenr.onCommentCancelAdmire(bean, position)
                }
                notifyItemChanged(position)
            }
            R.id.iv_comment -> {
                val position = v.getTag(R.id.commonId) as Int
                // This view is visible and clickable only when image is non-empty, so index 0
                // exists here.
                ImgsPreviewActivity.start(activity, comment_list[position].image[0])
            }
            R.id.tv_delete -> {
                val position = v.getTag(R.id.commonId) as Int
                mListenr.onCommentDelete(comment_list[position], position)
            }
        }
    }

    /**
     * Callbacks for row actions; admire, cancel-admire and delete also receive the position, so
     * the caller can later call the matching rollback or deleteComment.
     */
    interface OnCommentClick {
        fun onCommentReply(detailBean: NewsCommentListBean)
        fun onCommentAvatar(view: View, bean: NewsCommentListBean)
        fun onCommentAdmire(detailBean: NewsCommentListBean, position: Int)
        fun onCommentCancelAdmire(detailBean: NewsCommentListBean, position: Int)
        fun onCommentDelete(detailBean: NewsCommentListBean, position: Int)
    }


}
