/*
 * Renders the header of a circle post: it inflates a fixed layout and shows the author's avatar,
 * nickname, post time and content area. It uses the logged-in member ID to decide whether the
 * delete or follow control appears. Taps on the avatar, name block, delete and follow views are
 * throttled and forwarded to an OnHeaderClickListener, which can report a follow result back
 * through setFollow. initData must run before any tap is handled, because every handler reads the
 * lateinit model it stores.
 */
package com.zennorel.news.ui.circle.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorel.core.commonext.alert
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.networkConnected
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.ui.circle.CircleReportActivity
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.circle.widget.CircleFollowButton
import com.jakewharton.rxbinding2.view.RxView
import kotlin.jvm.JvmOverloads
import java.util.concurrent.TimeUnit

class DynamicHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private lateinit var ivAvatar: ImageView
    private lateinit var tvUserName: TextView
    private lateinit var nameLayout: View
    private lateinit var tvFollow: CircleFollowButton
    private lateinit var tvPostTime: TextView
    private lateinit var tvDelete: TextView
    lateinit var rlContentLayout: ExpandableTextView
    private lateinit var tvShowAllText: TextView
    private lateinit var mCircleModel: CircleModel
    fun setOnHeaderClickListener(listener: OnHeaderClickListener) {
        this.mOnAvatarClickListner = listener
    }

    interface OnHeaderClickListener {
        fun onAvatarClick(view: View, nameView: View, followView: View, userID: String, userName: String)
        fun onFollow(circleModel: CircleModel)
        fun onDeleteClick(circleModel: CircleModel)
    }

    /**
     * Null until a listener is set; while null, every forwarded tap is dropped by the safe calls.
     */
    var mOnAvatarClickListner: OnHeaderClickListener? = null

    init {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.include_crm_dynamic_header_item_of_layout, this)
        ivAvatar = findViewById(R.id.iv_avatar)
        tvUserName = findViewById(R.id.tv_user_name)
        nameLayout = findViewById(R.id.name_layout)
        tvPostTime = findViewById(R.id.tv_time)
        tvDelete = findViewById(R.id.tv_delete)
        tvFollow = findViewById(R.id.tv_follow)
        rlContentLayout = findViewById(R.id.rl_content_layout)
        tvShowAllText = findViewById(R.id.tv_friend_circle_all_text)
        // throttleFirst passes only the first click in each 500 ms window, so taps at 0 ms and 300
        // ms fire once, and another at 600 ms fires again.
        RxView.clicks(ivAvatar).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            mOnAvatarClickListner?.onAvatarClick(ivAvatar, tvUserName, tvFollow,
                    mCircleModel.member_id,
                    mCircleModel.member_info.nickname
            )
        }
        // Reports the same arguments as the avatar, so the listener cannot tell which of the two
        // was tapped.
        RxView.clicks(nameLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            mOnAvatarClickListner?.onAvatarClick(ivAvatar, tvUserName, tvFollow, mCircleModel.member_id, mCircleModel.member_info.nickname)
        }
        RxView.clicks(tvDelete).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            checkCreateSuccess {
                showDeleteDialog()
            }
        }
        RxView.clicks(tvFollow).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            follow()
        }
    }

    /**检查新建朋友圈返回状态是否成功*/
    internal fun checkCreateSuccess(block: () -> Unit) {
        // Both id and copy_url must be non-empty; otherwise block is skipped and the delete tap
        // does nothing.
        if (mCircleModel.id.isNotEmpty() && mCircleModel.copy_url.isNotEmpty()) {
            block()
        }
    }

    fun initData(model: CircleModel, isDetailPager: Boolean) {
        mCircleModel = model
        model.member_info.head_img.loadGlidUrl(ivAvatar, R.drawable.icon_default_avatar, isCircle = true)
        tvUserName.text = model.member_info.nickname
        tvPostTime.text = model.createTimeStr
        //默认隐藏显示全文
        tvShowAllText.visibility = View.GONE
        //文章内容处理
        val isEmptyContent = TextUtils.isEmpty(model.content)
        if (!isEmptyContent) {
            rlContentLayout.visibility = View.VISIBLE
        } else {
            rlContentLayout.visibility = View.GONE
        }
        // With no account this is empty, so delete is hidden for any post with a non-empty
        // member_id and follow is always shown.
        val memberId = FYNewsApplication.instance.account?.memberId ?: ""
        //如果是本人发布，可删除
        tvDelete.setVisible(memberId == model.member_id)
        //设置关注状态
        tvFollow.setVisible(memberId.isEmpty() || memberId != model.member_id)

        // The enabled state carries the follow status, and setFollow later keeps it in step with
        // the model.
        tvFollow.isEnabled = model.isFocus
    }

    private fun follow() {
        // onFollow reaches the listener only if both the login check and the network check run
        // their blocks.
        FYNewsApplication.instance.checkLogin {
            context.networkConnected {
                mOnAvatarClickListner?.onFollow(mCircleModel)
            }
        }
    }

    /**
     * Maps followed to is_focus as 1 or 0, so the stored model matches the button.
     */
    fun setFollow(followed: Boolean) {
        tvFollow.isEnabled = followed
        //更新状态
        mCircleModel.is_focus = if (followed) 1 else 0
    }

    private fun report() {
        CircleReportActivity.launch(context, mCircleModel.id, mCircleModel.content)
    }

    internal fun showDeleteDialog() {
        context.alert {
            title(R.string.circle_cpnfirm_delete_this_circle)
            positiveButton {
                // Delete is requested only from the positive button and only through the network
                // check.
                context.networkConnected {
                    mOnAvatarClickListner?.onDeleteClick(mCircleModel)
                }
            }
            negativeButton()
            show()
        }
    }

}
