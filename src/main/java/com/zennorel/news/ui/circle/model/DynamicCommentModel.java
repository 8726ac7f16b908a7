/*
 * Holds one comment on a feed item and builds it from a server JSON object. build2json copies the
 * plain fields, then prepares two display texts: a name span that is struck through and greyed for
 * non-members, and a content builder made by NameSpanableString. NameSpanableString reads the user
 * name, reply user name, ids and content already set on this same model. For that reason every
 * field it reads must be set before it is constructed.
 */
package com.zennorel.news.ui.circle.model;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zennorel.news.ui.circle.utils.DeleteLineSpannableString;
import com.zennorel.news.ui.circle.utils.NameSpanableString;

import java.util.ArrayList;

import org.json.JSONObject;

public class DynamicCommentModel {
    private String comment_id;
    private String feed_id; //有aoid时取aoid
    private int parent_id;
    private String content;
    /**
     * Milliseconds once build2json has scaled the seconds value from JSON.
     */
    private long user_ptime;
    private int user_id;
    private int reply_user_id;
    /**
     * build2json does not read this from JSON, so it stays null there and the content text gets no
     * reply part.
     */
    private String reply_user_name;
    private String user_name;
    private int status;
    private int at_uids;
    /**
     * Filled from the JSON key "author_id".
     */
    private int authore_id;
    private String user_face;
    private SpannableString nameStrokeSpan; //非会员时加删除线的评论人昵称
    /**
     * Name, optional reply target, " : ", content and a trailing space, built by
     * NameSpanableString.
     */
    private SpannableStringBuilder contentSpannableString;
    /**
     * True only when the JSON field comment_del equals 1.
     */
    private boolean isDel;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUser_ptime() {
        return user_ptime;
    }

    public void setUser_ptime(long user_ptime) {
        this.user_ptime = user_ptime;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(int reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAt_uids() {
        return at_uids;
    }

    public void setAt_uids(int at_uids) {
        this.at_uids = at_uids;
    }

    public int getAuthore_id() {
        return authore_id;
    }

    public void setAuthore_id(int authore_id) {
        this.authore_id = authore_id;
    }

    public String getUser_face() {
        return user_face;
    }

    public void setUser_face(String user_face) {
        this.user_face = user_face;
    }

    public SpannableStringBuilder getContentSpannableString() {
        return contentSpannableString;
    }

    public void setContentSpannableString(SpannableStringBuilder contentSpannableString) {
        this.contentSpannableString = contentSpannableString;
    }

    public SpannableString getNameStrokeSpan() {
        return nameStrokeSpan;
    }

    public void setNameStrokeSpan(SpannableString nameStrokeSpan) {
        this.nameStrokeSpan = nameStrokeSpan;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    public static DynamicCommentModel build2json(JSONObject json) {
        DynamicCommentModel dynamicCommentModel = new DynamicCommentModel();
        dynamicCommentModel.setComment_id(json.optString("comment_id"));
        dynamicCommentModel.setFeed_id(json.optString ("feed_id"));
        // A non-empty aoid replaces the feed_id read just above; optString yields an empty string
        // for a missing key, so an absent aoid leaves feed_id as it is.
        if (!TextUtils.isEmpty(json.optString("aoid")))
            dynamicCommentModel.setFeed_id(json.optString("aoid"));
        dynamicCommentModel.setParent_id(json.optInt("parent_id"));
        dynamicCommentModel.setContent(json.optString("content"));
        // Seconds to milliseconds, e.g. 12 becomes 12000; a missing key gives 0.
        dynamicCommentModel.setUser_ptime(json.optLong("user_ptime") * 1000);
        dynamicCommentModel.setDel(json.optInt("comment_del") == 1);
        dynamicCommentModel.setStatus(json.optInt("status"));
        dynamicCommentModel.setAt_uids(json.optInt("at_uids"));
        dynamicCommentModel.setAuthore_id(json.optInt("author_id"));
        dynamicCommentModel.setUser_id(json.optInt("user_id"));
        dynamicCommentModel.setUser_name(json.optString("user_name"));
        // The avatar is not taken from JSON; here it is always the empty string.
        dynamicCommentModel.setUser_face("");
        boolean isMember = false;
        // Any is_member value other than 1, a missing key included, counts as non-member and gets
        // the strikethrough.
        if (json.optInt ("is_member") == 1)
            isMember = true;
        DeleteLineSpannableString nameS = new DeleteLineSpannableString(dynamicCommentModel.getUser_name ());
        if (!isMember) nameS.useDeleteLine(true);
        dynamicCommentModel.setNameStrokeSpan(nameS);

        // Set before the content builder is created, since NameSpanableString reads the model's
        // fields when it is constructed.
        dynamicCommentModel.setReply_user_id(json.optInt("reply_user_id"));

        // An empty list; NameSpanableString takes it as an argument but builds the text from the
        // model's fields.
        ArrayList<ReplyLinkModel> replyLinkModels = new ArrayList<>();

        NameSpanableString contentSpanable = new NameSpanableString(dynamicCommentModel, replyLinkModels);
        // Appends one space after the content.
        contentSpanable.append(" ");
        dynamicCommentModel.setContentSpannableString(contentSpanable);
        return dynamicCommentModel;
    }

    @Override
    public String toString() {
        return "DynamicCommentModel{" +
                "comment_id=" + comment_id +
                ", feed_id='" + feed_id + '\'' +
                ", parent_id=" + parent_id +
                ", content='" + content + '\'' +
                ", user_ptime=" + user_ptime +
                ", user_id=" + user_id +
                ", reply_user_id=" + reply_user_id +
                ", reply_user_name=" + reply_user_name +
                ", user_name='" + user_name + '\'' +
                ", status=" + status +
                ", at_uids=" + at_uids +
                ", authore_id=" + authore_id +
                ", user_face='" + user_face + '\'' +
                '}';
    }
}
