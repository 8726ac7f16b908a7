/*
 * Registration screen that collects a username, password and email. The register button is enabled
 * only while all three trimmed fields are non-empty. A click validates the input and passes the
 * presenter's register call to networkConnected as its action. The agreement text gets a clickable
 * span that opens a web page. When the presenter reports success through onLoginSuccess, the login
 * screen is closed and the user is taken to the main screen, either an existing one or a new one.
 */
package com.zennorel.news.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.ext.clickSpan
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.setTextChangeListener
import com.zennorel.core.ext.str
import com.zennorel.news.R
import com.zennorel.news.ui.circle.utils.WebUtils
import com.zennorel.news.ui.home.MainActivity
import com.zennorel.news.ui.login.contract.LoginContract
import com.zennorel.news.ui.login.contract.impl.LoginPresenterImpl
import com.zennorel.news.ui.login.model.AdvertiseModel
import com.blankj.utilcode.util.ToastUtils

/**
 * Description: 注册界面<br>
 */
class RegisterActivity : BaseMvpActivity<LoginContract.View, LoginContract.Presenter>(),
    LoginContract.View, View.OnClickListener {
    private val btnRegister by lazy {
        findViewById<RoundedButton>(R.id.btn_register)
    }
    private val etUsername by lazy { findViewById<EditText>(R.id.et_username) }
    private val etPassword by lazy { findViewById<EditText>(R.id.et_password) }
    private val etEmail by lazy { findViewById<EditText>(R.id.et_email) }
    private val tvUserAgreement by lazy { findViewById<TextView>(R.id.tv_user_agreement) }


    override var mPresenter: LoginContract.Presenter = LoginPresenterImpl()

    companion object {
        /**
         * 启动注册页
         */
        fun launch(context: Context) {
            val intent = Intent(context, RegisterActivity::class.java)
            // A non-Activity context such as the application has no task of its own, so
            // startActivity from it needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_register
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        btnRegister.setOnClickListener(this)
        // All three fields share one listener, and each edit re-evaluates every field, so the
        // order in which the user fills them in does not matter.
        setTextChangeListener(etUsername, etPassword, etEmail)
        tvUserAgreement.clickSpan(
            str(R.string.hint_register_user_agreement),
            str(R.string.hint_register_user_agree)
        ) {
            WebUtils.openUrl(
                this, "https://m.portal.example/agreement/user.html",
                str(R.string.hint_register_user_agree)
            )
        }
    }

    /*设置文本输入变化监听*/
    private fun setTextChangeListener(vararg editTexts: EditText) {
        for (editText in editTexts) {
            editText.setTextChangeListener {
                // Text is trimmed first, so a username of "  " counts as empty and keeps the
                // button disabled.
                btnRegister.isEnabled = etUsername.text.trim().isNotEmpty()
                        && etPassword.text.trim().isNotEmpty()
                        && etEmail.text.trim().isNotEmpty()
            }
        }
    }

    /**
     * These LoginContract.View callbacks have no use during registration and are left empty.
     */
    override fun gotoHome() {
    }

    override fun gotoGuide() {
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.btn_register -> {
                /*构造注册提交数据*/
                val username = etUsername.text.toString()
                // The checks run in order: username, password, email. The first empty field shows
                // its own hint as a toast and stops the click.
                if (username.isEmpty()) {
                    ToastUtils.showShort(etUsername.hint)
                    return
                }

                val password = etPassword.text.toString()
                if (password.isEmpty()) {
                    ToastUtils.showShort(etPassword.hint)
                    return
                }

                val email = etEmail.text.toString()
                if (email.isEmpty()) {
                    ToastUtils.showShort(etEmail.hint)
                    return
                }

                // The format check runs only after the email is known to be non-empty. For
                // example, "abc" passes the emptiness check and is then rejected here.
                if (!WebUtils.isEmail(email)) {
                    ToastUtils.showShort(R.string.please_input_valid_email)
                    return
                }

                networkConnected(action = {
                    mPresenter.register(username, password, email)
                })
            }
        }
    }

    override fun onLoginSuccess() {
        // Any LoginActivity still in the stack is closed, so back navigation cannot return to it.
        ActivityStack.newInstance().finishActivity(LoginActivity::class.java)
        // If a MainActivity already exists, finishing this screen reveals it. Otherwise a new one
        // is launched, and this screen is not finished here.
        if(ActivityStack.newInstance().getActivity(MainActivity::class.java)!= null){
            finish()
        }else{
            MainActivity.launch(this)
        }
    }

    override fun internalTimeSuccess(time: Int) {
    }

    override fun getAdvertisementSuccess(list: List<AdvertiseModel>) {
    }
}
