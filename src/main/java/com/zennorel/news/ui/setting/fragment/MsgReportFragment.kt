/*
 * Shows one report record passed in as a Parcelable argument. newInstance stores the model under
 * FEEDBACK_MODEL, and onActivityCreated reads it back and fills four text views: content, reason,
 * reply time and reply text.
 */
package com.zennorel.news.ui.setting.fragment

import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.news.R
import com.zennorel.news.ui.setting.model.ReportDetailModel

class MsgReportFragment : BaseUnMvpFragment() {
    private lateinit var mReportDetailModel: ReportDetailModel
    /**
     * The lazy lookup runs on first use, so the view must already exist; the forced cast throws if
     * the view is null or the id is missing.
     */
    private val tvContent by lazy { view?.findViewById<TextView>(R.id.tv_content) as TextView }
    private val tvReason by lazy { view?.findViewById<TextView>(R.id.tv_reason) as TextView }
    private val tvFeedbackTime by lazy { view?.findViewById<TextView>(R.id.tv_feedback_time) as TextView }
    private val tvReply by lazy { view?.findViewById<TextView>(R.id.tv_reply) as TextView }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_msg_report
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws when the argument is absent, so the fragment must be built through
        // newInstance.
        mReportDetailModel = arguments?.getParcelable<ReportDetailModel>(FEEDBACK_MODEL) as ReportDetailModel
        mReportDetailModel.let {
            tvContent.text = it.content

            val stringArray = resources.getStringArray(R.array.report_array)
            val list = stringArray.toList()
            // The type is an index into the report_array resource. For example, with three entries
            // a type of 3 is skipped, and the reason keeps its layout text.
            if (it.type < list.size) {
                tvReason.text = list[it.type]
            }

            // The reply time is formatted through DateTimeUtil.converTime before display.
            tvFeedbackTime.text = DateTimeUtil.converTime(it.reply_time)
            tvReply.text = it.reply
        }
    }

    companion object {
        const val FEEDBACK_MODEL = "feedback_model"

        fun newInstance(model: ReportDetailModel) =
            MsgReportFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(FEEDBACK_MODEL, model)
                }
            }
    }

}
