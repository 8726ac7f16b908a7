/*
 * Result for one comment's detail view: the comment itself, its replies, the users who liked it, a
 * count and a data flag. It is a plain holder with no logic. Any list that was never set stays
 * null.
 */
package com.zennorel.news.ui.news.model;

import java.util.List;

public class CommentDetailBean {

    private NewsCommentListBean comment_info;
    /**
     * An int flag that this class stores but never interprets.
     */
    private int is_have_data;
    private int comment_count;
    /**
     * Replies use the same NewsCommentListBean type as top-level comments, so one adapter item
     * type covers both.
     */
    private List<NewsCommentListBean> reply_list;
    private List<AdmireListBean> admire_list;

    public int getIs_have_data() {
        return is_have_data;
    }

    public void setIs_have_data(int is_have_data) {
        this.is_have_data = is_have_data;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public NewsCommentListBean getComment_info() {
        return comment_info;
    }

    public void setComment_info(NewsCommentListBean comment_info) {
        this.comment_info = comment_info;
    }

    public List<AdmireListBean> getAdmire_list() {
        return admire_list;
    }

    public void setAdmire_list(List<AdmireListBean> admire_list) {
        this.admire_list = admire_list;
    }

    public List<NewsCommentListBean> getReply_list() {
        return reply_list;
    }

    public void setReply_list(List<NewsCommentListBean> reply_list) {
        this.reply_list = reply_list;
    }
}
