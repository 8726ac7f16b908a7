/*
 * Binds the circle base view and presenter to CircleModel items without adding members.
 */
package com.zennorel.news.ui.circle.contract

import com.zennorel.news.ui.circle.model.CircleModel

object CircleContract {

    interface View : CircleBaseContract.View<CircleModel> {

    }

    interface Presenter : CircleBaseContract.Presenter<CircleModel, View> {


    }
}
