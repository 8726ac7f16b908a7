/*
 * Settings screen. It shows the reply-notification row and the exit button only when an account is
 * signed in, along with the current language label and the cache size. Clicks on every child of
 * the content list go to one onClick dispatcher. The notification switch runs a throttled click
 * stream, then a network check, then a presenter call, and the presenter's setReplyNoticeSuccess
 * callback updates the switch. Logout goes through a confirm dialog to the presenter and then
 * onLogoutSuccess, and a language change recreates both the main screen and this one.
 */
package com.zennorel.news.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alert
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.str
import com.zennorel.core.http.RetrofitClient
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.manager.MyDataCleanManager
import com.zennorel.news.ui.circle.utils.Utils
import com.zennorel.news.ui.ext.onGoogleMarket
import com.zennorel.news.ui.home.MainActivity
import com.zennorel.news.ui.home.view.IconTextLayout
import com.zennorel.news.ui.setting.contract.SettingContract
import com.zennorel.news.ui.setting.contract.impl.SettingPresenterImpl
import com.zennorel.news.ui.setting.widgit.LanguageDialog
import com.blankj.utilcode.util.SPUtils
import com.jakewharton.rxbinding2.view.RxView
import com.kyleduo.switchbutton.SwitchButton

import java.util.concurrent.TimeUnit

/**
 * 设置页面
 */
class SettingActivity : BaseMvpActivity<SettingContract.View, SettingContract.Presenter>(), View.OnClickListener,
    SettingContract.View {


    companion object {
        val URL_PRIVATE_PROTOCOL = "https://m.portal.example/agreement.html"
        val URL_USER_PROTOCOL = "https://m.portal.example/agreement/user.html "

        /**
         * Starts the screen from any Context with a plain explicit intent that carries no extras.
         */
        fun lunch(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created when the activity is constructed; the view calls setReplyNotice and logout on it and
     * receives results through setReplyNoticeSuccess and onLogoutSuccess.
     */
    override var mPresenter: SettingContract.Presenter =SettingPresenterImpl()

    /**
     * These views are looked up lazily and cached on first read, so they must first be read only
     * after the content view from getLayoutResource is set.
     */
    private val llContent by lazy { findViewById<LinearLayout>(R.id.ll_content) }
    private val lltPotato by lazy { findViewById<View>(R.id.llt_potato) }
    private val btnExit by lazy { findViewById<View>(R.id.btn_exit) }
    private val rltPushReply by lazy { findViewById<View>(R.id.rlt_push_reply) }
    internal val switchButton by lazy { findViewById<SwitchButton>(R.id.switch_button) }
    private val flSwitch by lazy { findViewById<FrameLayout>(R.id.fl_switch) }

    private val layoutLanguage by lazy { findViewById<IconTextLayout>(R.id.layout_language) }
    internal val mTvCacheSize by lazy { findViewById<IconTextLayout>(R.id.btn_clear_memory) }

    override fun getLayoutResource(): Int {
        return R.layout.setting_activity_layout;
    }


    override fun initView() {
        super.initView()
        val account = FYNewsApplication.instance.account
        // Without an account, the reply row and exit button keep whatever visibility the layout
        // gives them; a stored reply_msg_notice of 1 shows the switch as on.
        if (account != null) {
            rltPushReply.setVisible(true)
            btnExit.setVisible(true)
            switchButton.setChecked(1 == account.member_info.reply_msg_notice)
        }

        // Only the two known stored values change the label; a missing or other value leaves the
        // layout's default text.
        when (SPUtils.getInstance().getString("sp_language")) {
            "English" -> layoutLanguage.setRightText(R.string.english)
            "zh-cn" -> layoutLanguage.setRightText(R.string.simplified_chinese)
        }
    }


    override fun initListener() {
        super.initListener()
        // Only direct children of llContent get this listener, so a row added elsewhere will not
        // reach onClick.
        for (i in 0 until llContent.childCount) {
            llContent.getChildAt(i).setOnClickListener(this)
        }
        // throttleFirst passes the first tap and drops the rest for 800 ms: taps at 0, 300 and 900
        // ms handle only 0 and 900.
        val observable = RxView.clicks(flSwitch).throttleFirst(800, TimeUnit.MILLISECONDS)
        subscribeWithDispose(
            observable,
            {
                // The requested status is the inverse of the current state (unchecked gives 1).
                // The request goes out only when an account exists and the stored value differs.
                // The switch is not flipped here but only in setReplyNoticeSuccess.
                networkConnected(action = {
                    val status = if (!switchButton.isChecked) 1 else 0
                    val account = FYNewsApplication.instance.account
                    if (account != null && account.member_info.reply_msg_notice != status) {
                        mPresenter.setReplyNotice(status)
                    }
                })
            },
            {
                it.printStackTrace()
            })
    }

    override fun setReplyNoticeSuccess(notice: Boolean) {
        switchButton.setChecked(notice)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        try {
            // If computing the size throws, the row falls back to showing "0MB" instead of leaving
            // the label unset.
            mTvCacheSize.setRightText(MyDataCleanManager.getTotalCacheSize(applicationContext))
        } catch (e: Exception) {
            e.printStackTrace()
            mTvCacheSize.setRightText("0MB")
        }

    }

    override fun onClick(p0: View?) {
        // A null view gives a null id, so no branch runs.
        when (p0?.id) {
            R.id.llt_potato -> {
                loginPotato()
            }
            R.id.btn_about -> {
                AboutActivity.launch(this@SettingActivity)
            }

            R.id.btn_clear_memory -> {
                showCacheDialog()
            }

            R.id.btn_score -> {
                onGoogleMarket()
            }

            R.id.btn_privacy -> {
                WebViewActivity.launch(this@SettingActivity, URL_PRIVATE_PROTOCOL, str(R.string.privacy_policy))
            }

            R.id.layout_language -> {
                showLanguageDialog()
            }
            R.id.btn_exit -> {
                //退出
                showLogoutDialog()
            }
        }
    }

    private fun showLogoutDialog() {
        alert(this) {
            title(R.string.logout_title)
            message(R.string.logout_content)
            negativeButton()
            positiveButton {
                mPresenter.logout()
            }
            show()
        }
    }

    override fun onLogoutSuccess() {
        // The login flow is started before this screen finishes.
        login()
        finish()
    }

    private fun showCacheDialog() {
        alert(this) {
            title(R.string.clear_title)
            message(R.string.clear_content)
            negativeButton()
            positiveButton(R.string.clear) {
                // After clearing, the label is set to "0MB" directly rather than recalculated.
                MyDataCleanManager.clearAllCache(applicationContext)
                mTvCacheSize.setRightText("0MB")
            }
            show()
        }
    }

    private fun loginPotato() {
        val packageName = "org.potato.messenger"
        // When the package is missing, an alert asks the user to install it; when it is installed,
        // this method does nothing more.
        if (!Utils.isAppInstalled(this, packageName)) {
            alert(this) {
                title(R.string.logout_dialog_title)
                message("请先安装Potato")
                positiveButton {}
                show()
            }
        }
    }

    private fun showLanguageDialog() {
        val dialog = LanguageDialog(this)
        dialog.setOnLanguageChangeListener(object : LanguageDialog.OnLanguageChange {
            override fun onLanguageChange(str: String) {
                // The network client gets the raw dialog string, while the cached language for
                // English is stored as "en-us".
                RetrofitClient.setLanguage(str)
                when (str) {
                    "English" -> {
                        layoutLanguage.setRightText(R.string.english)
                        AppLanguageUtils.setCachedLanguage("en-us")
                        // The main screen is recreated if it is in the activity stack, then this
                        // screen is recreated so both reload their resources in the chosen
                        // language.
                        ActivityStack.newInstance().getActivity(MainActivity::class.java)?.recreate()
                        recreate()
                    }
                    "zh-cn" -> {
                        layoutLanguage.setRightText(R.string.simplified_chinese)
                        AppLanguageUtils.setCachedLanguage("zh-cn")
                        ActivityStack.newInstance().getActivity(MainActivity::class.java)?.recreate()
                        recreate()
                    }
                }
            }
        })
        dialog.show()
    }


}
