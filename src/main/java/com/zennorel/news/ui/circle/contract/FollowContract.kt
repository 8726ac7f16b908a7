/*
 * Follow list contract reusing the circle base view and presenter for CircleFansModel items
 * unchanged.
 */
package com.zennorel.news.ui.circle.contract

import com.zennorel.news.ui.circle.model.CircleFansModel

object FollowContract {


    interface View : CircleBaseContract.View<CircleFansModel> {

    }

    interface Presenter : CircleBaseContract.Presenter<CircleFansModel, View> {

    }
}
