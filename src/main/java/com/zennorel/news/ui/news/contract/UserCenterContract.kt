/*
 * Contract for a member's profile page, which loads profile data by member id and follows or
 * unfollows members.
 */
package com.zennorel.news.ui.news.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.ui.news.model.UserCommentCenterBean

/**
 * @description 用户中心
 */
class UserCenterContract {
    interface View : BaseMvpView {
        /**
         * 获取用户信息成功
         */
        fun getUserIndexSuccess(bean: UserCommentCenterBean)

        /**
         * 关注成功
         */
        fun followMemberSuccess(member_id: String, follow: Boolean, position:Int = 0)
    }

    /**
     * followMemberSuccess has the same member id, flag and position parameters as followMember.
     * Position defaults to 0 on both, so a call made outside a list can leave it out.
     */
    interface Presenter : BaseMvpPresenter<View> {
        /**
         * @description 获取用户信息
         */
        fun getUserIndex(member_id: String)

        /**
         * @description 成员关注
         */
        fun followMember(member_id: String, follow: Boolean, position:Int = 0)
    }
}
