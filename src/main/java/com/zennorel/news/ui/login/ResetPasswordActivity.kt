/*
 * Lets a user request an email verification code and then set a new password with it. The activity
 * checks input locally and hands network work to the presenter, which answers through
 * getEmailCodeFinish and resetPasswordSuccess. Tapping the resend view reaches onReSendView; a
 * successful code request starts its countdown, and any rejection or failure re-enables it. The
 * submit button tracks whether all three fields are filled, and its click handler checks them
 * again before calling resetPassword.
 */
package com.zennorel.news.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.setTextChangeListener
import com.zennorel.news.R
import com.zennorel.news.common.ResultBean
import com.zennorel.news.ui.circle.utils.WebUtils
import com.zennorel.news.ui.login.contract.ResetPasswordContract
import com.zennorel.news.ui.login.contract.impl.ResetPasswordPresenterImpl
import com.zennorel.news.ui.login.widgit.ResendView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * @desc    重置密码页
 **/
class ResetPasswordActivity : BaseMvpActivity<ResetPasswordContract.View, ResetPasswordContract.Presenter>(), ResetPasswordContract.View, ResendView.ResendListener, View.OnClickListener {
    override var mPresenter: ResetPasswordContract.Presenter = ResetPasswordPresenterImpl()

    private val reSendView by lazy { findViewById<ResendView>(R.id.re_send_view) }
    private val etEmail by lazy { findViewById<EditText>(R.id.et_email) }
    private val etVerification by lazy { findViewById<EditText>(R.id.et_verification) }
    private val etNewPassword by lazy { findViewById<EditText>(R.id.et_new_password) }
    private val btn by lazy { findViewById<RoundedButton>(R.id.btn) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTextChangeListener(etEmail, etVerification, etNewPassword)
        reSendView.setResendViewListener(this)
        btn.setOnClickListener(this)
    }

    // The button is enabled only while every field holds non-blank text
    private fun setTextChangeListener(vararg editTexts: EditText) {
        // Every field gets the same listener, which recomputes from all three fields, so editing
        // any one re-evaluates the button. Trimming makes whitespace-only text count as empty, so
        // "  " keeps the button disabled.
        editTexts.forEach { editText ->
            editText.setTextChangeListener { btn.isEnabled = etEmail.text.trim().isNotEmpty() && etVerification.text.trim().isNotEmpty() && etNewPassword.text.trim().isNotEmpty() }
        }
    }

    override fun resetPasswordSuccess(result: ResultBean<Any>) {
        // Any success response just closes the screen.
        finish()
    }

    /**
     * The resend view is re-enabled only on failure, so the user can ask again.
     */
    override fun getEmailCodeFinish(opt: Boolean) {
        if (opt) {
            reSendView.countDown()
            KeyboardUtils.showSoftInput(etVerification)
        } else {
            reSendView.setEnableClick()
        }
    }

    /**
     * Each rejected branch re-enables the resend view. Only a non-empty address that
     * WebUtils.isEmail accepts reaches the presenter.
     */
    override fun onReSendView() {
        //发送验证码
        etEmail.text.toString().let {
            if (it.isEmpty()) {
                // The field's hint doubles as the toast message.
                ToastUtils.showShort(etEmail.hint)
                reSendView.setEnableClick()
            } else if (!WebUtils.isEmail(it)) {
                ToastUtils.showShort(R.string.please_input_valid_email)
                reSendView.setEnableClick()
            } else {
                mPresenter.getEmailCode(it)
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_reset_password
    }

    companion object {
        fun launch(context: Context) {
            Intent(context, ResetPasswordActivity::class.java).apply {
                // Starting an activity from a non-Activity context, such as the application
                // context, needs FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }.let(context::startActivity)
        }
    }

    override fun onClick(p0: View?) {
        // Fields are checked in screen order, and the first empty one shows its hint and stops.
        // This check does not trim, so text of only spaces passes here.
        if (p0?.id == R.id.btn) {
            val email = etEmail.text.toString()
            if (email.isEmpty()) {
                ToastUtils.showShort(etEmail.hint)
                return
            }
            val verifyCode = etVerification.text.toString()
            if (verifyCode.isEmpty()) {
                ToastUtils.showShort(etVerification.hint)
                return
            }
            val password = etNewPassword.text.toString()
            if (password.isEmpty()) {
                ToastUtils.showShort(etNewPassword.hint)
                return
            }
            networkConnected {
                // The presenter takes the password before the code, unlike the order of the
                // fields.
                mPresenter.resetPassword(email, password, verifyCode)
            }
        }
    }
}
