/*
 * Runs the login screen as the view side of LoginContract. Credentials go to a LoginPresenterImpl,
 * and the screen closes when the presenter reports success. initData fills in the account saved
 * under sp_account and raises the keyboard. initListener sends clicks through onClick and keeps
 * the login button enabled only while both fields hold text that is not blank. Tapping login
 * checks both trimmed fields again and then calls the presenter inside networkConnected, while a
 * long press opens DebugActivity instead.
 */
package com.zennorel.news.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.XEditText
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.setTextChangeListener
import com.zennorel.core.ext.setTextCursorLast
import com.zennorel.news.R
import com.zennorel.news.ui.home.DebugActivity
import com.zennorel.news.ui.login.contract.LoginContract
import com.zennorel.news.ui.login.contract.impl.LoginPresenterImpl
import com.zennorel.news.ui.login.model.AdvertiseModel
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

class LoginActivity : BaseMvpActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View, View.OnClickListener {

    /**
     * Each activity instance gets its own new presenter through the base class's presenter
     * property.
     */
    override var mPresenter: LoginContract.Presenter = LoginPresenterImpl()


    val mEtAccount by lazy { findViewById<XEditText>(R.id.et_account) }
    val mEtPassword by lazy { findViewById<XEditText>(R.id.et_password) }
    val mBtnLogin by lazy { findViewById<Button>(R.id.btn_login) }
    val ivBack by lazy { findViewById<View>(R.id.iv_back) }
    val rbRegister by lazy { findViewById<View>(R.id.rb_register) }
    val tvResetPassword by lazy { findViewById<View>(R.id.tv_reset_password) }

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // A context that is not an Activity has no task to start into, so NEW_TASK is added.
            // An Activity context opens login in its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_login


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // SPUtils gives an empty string for a missing key, so nothing is filled in when no account
        // was stored.
        val account = SPUtils.getInstance().getString("sp_account")
        if (account.isNotEmpty()) {
            mEtAccount.setTextCursorLast(account)
        }

        delayFunc { KeyboardUtils.showSoftInput(mEtAccount) }
    }

    override fun initListener() {
        tvResetPassword.setOnClickListener(this)
        mBtnLogin.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        rbRegister.setOnClickListener(this)
        // Returning true consumes the long press, so the normal click that would start a login
        // does not also fire.
        mBtnLogin.setOnLongClickListener {
            DebugActivity.launch(this)
            true
        }

        // Any edit in either field works out the button state again.
        mEtAccount.setTextChangeListener { updateBtnEnable() }
        mEtPassword.setTextChangeListener { updateBtnEnable() }
    }

    private fun updateBtnEnable() {
        // Trimming makes a field of only spaces count as empty. For example, account "a" with
        // password "  " leaves the button disabled.
        mBtnLogin.isEnabled = (mEtAccount.text.toString().trim().isNotEmpty() && mEtPassword.text.toString().trim().isNotEmpty())
    }


    override fun onClick(v: View?) {
        when (v?.id) {

            // These checks repeat updateBtnEnable's rule. If either trimmed field is empty, they
            // show a toast and return before the presenter is called.
            R.id.btn_login -> {
                val account = mEtAccount.text.toString().trim()
                if (account.isEmpty()) {
                    ToastUtils.showShort(R.string.please_input_user_name)
                    return
                }
                val password = mEtPassword.text.toString().trim()
                if (password.isEmpty()) {
                    ToastUtils.showShort(R.string.please_input_password)
                    return
                }
                networkConnected { mPresenter.login(account, password) }
            }
            R.id.rb_register -> onRegisterClick()
            R.id.tv_reset_password -> onResetPasswordClick()
            R.id.iv_back -> finish()
        }
    }

    private fun onRegisterClick() {

        RegisterActivity.launch(this)


    }

    private fun onResetPasswordClick() {

        ResetPasswordActivity.launch(this)

    }

    /**
     * On success the screen only finishes, which returns to whichever screen started it.
     */
    override fun onLoginSuccess() {
        finish()
    }


    override fun gotoHome() {
    }

    override fun gotoGuide() {
    }

    override fun getAdvertisementSuccess(list: List<AdvertiseModel>) {
    }

    override fun internalTimeSuccess(time: Int) {

    }

}
