/*
 * Shared contract for circle screens. It extends the refreshable list presenter with follow,
 * delete-publish and admire actions, and gives the view a success or failure callback for each
 * action.
 */
package com.zennorel.news.ui.circle.contract

import com.zennorel.news.common.ui.BaseRefreshContract

object CircleBaseContract {

    interface View<MODEL> : BaseRefreshContract.View<MODEL> {
        fun followMemberSuccess(member_id: String, follow: Boolean, position: Int = 0)
        fun addAdmireSuccess(msg: String)
        fun addAdmireFail(id: String, msg: String)

        fun delPublishSuccess(position: Int, id: String, msg: String)
    }

    interface Presenter<MODEL, V : View<MODEL>> : BaseRefreshContract.Presenter<MODEL, V> {

        /**
         * position defaults to 0, matching the default on the view's followMemberSuccess, so
         * callers without a list row can omit it.
         */
        fun followMember(member_id: String, follow: Boolean, position: Int = 0)
        fun delPublish(id: String, position: Int = 0)
        /**
         * 点赞/取消点赞
         */
        fun addAdmire(id: String)
    }

}
