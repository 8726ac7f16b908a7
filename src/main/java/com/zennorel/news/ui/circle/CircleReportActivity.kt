/*
 * Report screen for a circle, built on BaseComplaintActivity. launch passes the circle id as "id"
 * and an optional title as "news_title". submit forwards the entered text with contentId to the
 * presenter, and the presenter's success callback ends in complaintSuccess.
 */
package com.zennorel.news.ui.circle

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zennorel.news.ui.circle.contract.CircleComplaintContract
import com.zennorel.news.ui.circle.contract.impl.CircleComplaintPresenterImpl
import com.zennorel.news.ui.news.BaseComplaintActivity

class CircleReportActivity : BaseComplaintActivity<CircleComplaintContract.View, CircleComplaintContract.Presenter>(), CircleComplaintContract.View {

    companion object {
        fun launch(context: Context, circleId: String, title: String = "") {
            var intent = Intent(context, CircleReportActivity::class.java).apply {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // or startActivity throws.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("id", circleId)
                putExtra("news_title", title)
            }
            context.startActivity(intent)
        }
    }

    override var mPresenter: CircleComplaintContract.Presenter = CircleComplaintPresenterImpl()

    override fun submit(content: String) {
        mPresenter.complaint(contentId, content)
    }

    override fun onComplaintSuccess() {
        complaintSuccess()
    }

}
