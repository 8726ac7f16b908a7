/*
 * Shows the signed-in member's header (avatar, nickname, VIP level, and comment and praise
 * counts), filled from the application's current account in initData. Tapping the comment count
 * opens CommentActivity for that member, the edit icon opens PersonalActivity, and the praise
 * count opens a reused confirmation dialog. The fragment registers with EventBusCompat in initData
 * and unregisters in onDestroyView. In between, nickname and avatar events refresh the matching
 * views.
 */
package com.zennorel.news.ui.home.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.color
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.str
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.ui.circle.event.EventBusCompat
import com.zennorel.news.ui.home.view.dialog.CustomConfirmDialog
import com.zennorel.news.ui.news.CommentActivity
import com.zennorel.news.ui.setting.PersonalActivity
import com.zennorel.news.ui.setting.event.AvatorEvent
import com.zennorel.news.ui.setting.event.NickNameEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineHeaderFragment : BaseUnMvpFragment() {

    /**
     * Each view is found on first use and then cached, so none may be read before the fragment's
     * view exists, or the cast fails.
     */
    private val ivLogo: ImageView by lazy { view?.findViewById<View>(R.id.iv_logo) as ImageView }
    private val tvComment: TextView by lazy { view?.findViewById<View>(R.id.tv_comment) as TextView }
    private val tvAdmire: TextView by lazy { view?.findViewById<View>(R.id.tv_admire) as TextView }
    private val tvName: TextView by lazy{view?.findViewById<View>(R.id.tv_name) as TextView }
    private val tvVip: TextView by lazy{ view?.findViewById<View>(R.id.tv_vip) as TextView }
    private val ivEdit: ImageView by lazy{view?.findViewById<View>(R.id.iv_edit) as ImageView }
    private var laudDialog: CustomConfirmDialog?=null
    /**
     * One span object colours both the comment and praise labels.
     */
    private val colorSpan = ForegroundColorSpan(color(R.color.color333))

    companion object {
        fun newInstance(): MineHeaderFragment {
            return MineHeaderFragment()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.me_header_login
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        EventBusCompat.register(this)
        // With no account, the views keep their layout defaults and the comment label gets no
        // click listener.
        FYNewsApplication.instance.account?.apply {
            loadGlidUrl(member_info.head_img, ivLogo, R.drawable.icon_default_avatar)
            tvName.text = member_info.nickname
            // Level 0 hides the badge, but the text is still set; level 3 shows "VIP.3".
            tvVip.setVisible(member_info.level_id != 0)
            tvVip.text = "VIP." + member_info.level_id
            var spb = SpannableStringBuilder(str(R.string.comment_label, member_info.comment_count.toString()))
            // Colours from index 3 to the end, leaving the first three characters of the formatted
            // label in the default colour, so the label must be at least three characters long.
            spb.setSpan(colorSpan, 3, spb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tvComment.text = spb
            spb = SpannableStringBuilder(str(R.string.praise_label, member_info.admire_count.toString()))
            spb.setSpan(colorSpan, 3, spb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tvAdmire.text = spb

            // Passes the account's memberId, not the fragment's.
            tvComment.setOnClickListener { CommentActivity.launch(activity!!, this@apply.memberId) }

        }
        ivEdit.setOnClickListener { PersonalActivity.launch(activity!!) }
        tvAdmire.setOnClickListener { showLaudDialog() }
    }

    private fun showLaudDialog(){
        FYNewsApplication.instance.account?.apply {

            // The dialog is built once and then reused, so each tap only refreshes its content
            // with the current name and count.
            if (laudDialog == null) {
                laudDialog = CustomConfirmDialog(activity)
                laudDialog!!.setCancelString(R.string.string_ok)
                        .setCancel(true)
                        .autoDismiss(true)
            }
            // Falls back to the account name when the nickname is null.
            laudDialog!!.setContent(String.format(getString(R.string.laud_dialog),if (member_info.nickname!= null) member_info.nickname else member_info.account, member_info.admire_count))
            laudDialog!!.show()
        }

    }

    /**
     * Runs on the main thread, so the view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNickNameEvent(event: NickNameEvent) {
       tvName.text = event.nickName
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAvatorEvent(event: AvatorEvent) {
        loadGlidUrl(event.logoUrl, ivLogo, R.drawable.icon_default_avatar)
    }

    /**
     * Pairs with the registration in initData, so events stop reaching this fragment once its view
     * is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusCompat.unRegister(this)
    }

}
