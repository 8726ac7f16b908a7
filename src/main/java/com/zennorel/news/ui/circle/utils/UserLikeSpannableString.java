/*
 * Turns one like into a SpannableString of the user's name. A Clickable span covers the whole
 * name, and its listener receives the like's user ID, the given gid and the name.
 */
package com.zennorel.news.ui.circle.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.zennorel.news.ui.circle.model.LikeModel;

/**
 * 点赞UID显示为用户名并且可点击,单个Spannable
 */
public class UserLikeSpannableString {

    public SpannableString getLikeSpan(LikeModel likeModel,String gid) {

        SpannableString spanString = new SpannableString(likeModel.getUserName());
        //设置点击事件
        BaseSpannableString.Clickable click = new BaseSpannableString.Clickable(new UidClickListener(likeModel.getUserID(), gid, likeModel.getUserName()));
        // The span runs from 0 to the name's length, so the entire name is the click target.
        spanString.setSpan(click, 0, likeModel.getUserName().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * Stores the values captured when the span was created, so later changes to the LikeModel do
     * not reach it.
     */
    class UidClickListener implements View.OnClickListener {

        private String userID;
        private String gid;
        private String userName;

        public UidClickListener(String userID, String gid, String userName) {
            this.userID = userID;
            this.gid = gid;
            this.userName = userName;
        }

        @Override
        public void onClick(View v) {
        }

    }

}
