/*
 * Public-field summary of a member's counters; isFocus counts only is_focus equal to 1 as
 * following.
 */
package com.zennorel.news.ui.news.model;

import com.zennorel.news.common.user.MemberInfoBean;

public class UserCommentCenterBean {

    public MemberInfoBean member_info;
    public int fans_count;
    public int comment_count;
    public int focus_count;
    public int admire_count;
    public int is_have_data;
    public int is_focus;

    public boolean isFocus() {
        return 1 == is_focus;
    }
}
