/*
 * Binds the circle base view and presenter to CircleModel items for search, adding no members.
 */
package com.zennorel.news.ui.circle.contract

import com.zennorel.news.ui.circle.model.CircleModel

object CircleSearchContract {

    interface View : CircleBaseContract.View<CircleModel> {

    }

    interface Presenter : CircleBaseContract.Presenter<CircleModel, View> {

    }
}
