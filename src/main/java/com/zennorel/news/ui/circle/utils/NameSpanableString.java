/*
 * Builds the display text of a comment: a clickable user name, an optional reply word and
 * clickable reply name, a " : " separator, and the content wrapped in UrlSpanableString. The reply
 * word comes from string resources through the application singleton, so the application instance
 * must exist before either constructor runs.
 */
package com.zennorel.news.ui.circle.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zennorel.news.FYNewsApplication;
import com.zennorel.news.R;
import com.zennorel.news.ui.circle.model.DynamicCommentModel;
import com.zennorel.news.ui.circle.model.ReplyLinkModel;

import java.util.List;

public class NameSpanableString extends SpannableStringBuilder{

    /**
     * Reads the model's user name, id, reply name, reply id and content as they are at
     * construction; later changes to the model do not reach this text.
     */
    public NameSpanableString(DynamicCommentModel model, List<ReplyLinkModel> replyLinkModels) {
        SpannableString string = new SpannableString(model.getUser_name());
        string.setSpan(new Clickable(new NameClickListener(model.getUser_name(), model.getUser_id())), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(string);

        // The reply part is added only for a non-empty reply name; otherwise the text is name, " :
        // ", content.
        if (model.getReply_user_name() != null && !TextUtils.isEmpty(model.getReply_user_name())) {
            append(FYNewsApplication.Companion.getInstance().getString(R.string.crm_dynamic_spannable_reply));
            SpannableString string1 = new SpannableString(model.getReply_user_name());
            string1.setSpan(new Clickable(new NameClickListener(model.getReply_user_name(), model.getReply_user_id())), 0, string1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            append(string1);
        }
        append(" : ");
        UrlSpanableString str = new UrlSpanableString(model.getContent());
        append(str);
    }

    /**
     * With a non-empty name this gives the reply word, a clickable name, " : " and the content;
     * with an empty or null name it gives only the content.
     */
    public NameSpanableString(String user_name, int user_id, String content) {
        if (user_name != null && !TextUtils.isEmpty(user_name)) {
            append(FYNewsApplication.Companion.getInstance().getString(R.string.crm_dynamic_spannable_reply));
            SpannableString string = new SpannableString(user_name);
            string.setSpan(new Clickable(new NameClickListener(user_name, user_id)), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            append(string);
            append(" : ");
        }
        UrlSpanableString str = new UrlSpanableString(content);
        append(str);
    }

    /**
     * Tappable span in #556B95 without underline that forwards taps to its listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {

            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#556B95"));
        }
    }

    /**
     * Holds the name and id a span was built for.
     */
    class NameClickListener implements View.OnClickListener {
        private String userName;
        private int user_id;

        public NameClickListener(String userName, int user_id) {
            this.userName = userName;
            this.user_id = user_id;
        }

        @Override
        public void onClick(View v) {

        }
    }
}
