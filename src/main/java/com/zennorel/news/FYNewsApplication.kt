/*
 * Application subclass that, at process start, sets up the database library, crash handling, file
 * logging, the network client and the X5 web engine, timing each stage. It also holds the
 * signed-in user. Assigning a user through `account` pushes the token and user id into
 * RetrofitClient and persists the user; assigning null removes the token. On startup the cached
 * user is written straight into the backing field, so that persistence step is skipped.
 * `checkLogin` and `login` send the user to LoginActivity when no one is signed in, and
 * `mustUpdateApp` keeps one update dialog per activity.
 */
package com.zennorel.news

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.util.TimingLogger
import com.activeandroid.ActiveAndroid
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.Config
import com.zennorel.core.crash.CaocConfig
import com.zennorel.core.ext.str
import com.zennorel.core.http.RetrofitClient
import com.zennorel.news.common.user.UserBean
import com.zennorel.news.global.Global
import com.zennorel.news.ui.ext.onGoogleMarket
import com.zennorel.news.ui.login.LoginActivity
import com.zennorel.news.ui.login.model.AdvertiseModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.tencent.smtt.sdk.QbSdk
import java.io.File

class FYNewsApplication : AwesomeQlyApplication() {

    override fun initCurrentProcess() {

        // TimingLogger measures the time between successive addSplit calls and writes them out at
        // dumpToLog; Android prints them only when verbose logging is enabled for the tag.
        val logger = TimingLogger("TimingLoggerHapi", "冷启动耗时检测")

        ActiveAndroid.initialize(this)
        ActiveAndroid.setLoggingEnabled(false)
        logger.addSplit("配置ActiveAndroid")

        CaocConfig.Builder.create().apply()

        val path =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + Config.REQUESTLOGPATH
        LogUtils.Builder()
            .setDir(path)
            .setLog2FileSwitch(true)
            .setLogHeadSwitch(false)
        logger.addSplit("配置输出日志")

        logger.addSplit("配置多语言")

        logger.addSplit("配置webview")

        RetrofitClient.init(false, Global.SECRETKEY, BuildConfig.VERSION_NAME)
        // The read mode is stored as an int and defaults to 0 when it was never saved.
        RetrofitClient.setReadMode(SPUtils.getInstance().getInt("sp_read_mode", 0))

        // Restore the cached user without going through the account setter
        mAccount = UserBean.getUserCache()
        mAccount?.let {
            LogUtils.d("charco", "读取数据库用户成功$it")
            RetrofitClient.addToken(it.member_info.token)
            RetrofitClient.addUserId(it.userid)
        }

        val deviceUserId = SPUtils.getInstance().getString("sp_device_user_id")
        // With no cached user, a device user id saved earlier still identifies requests. With a
        // cached user, its own id from the block above is used instead.
        if (mAccount == null && !TextUtils.isEmpty(deviceUserId)) {
            RetrofitClient.addUserId(deviceUserId)
        }

        logger.addSplit("初始化网络库")
        logger.dumpToLog()

        val cb = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(p0: Boolean) {
                Log.d("charco", " onViewInitFinished is $p0")
            }

            override fun onCoreInitFinished() {
                Log.d("charco", " onCoreInitFinished")
            }
        }
        // X5 initialization runs asynchronously, and both callbacks only log its progress.
        QbSdk.initX5Environment(applicationContext, cb)
    }

    var checkedUpdate = false

    /**
     * Reads through the getter, so this reflects the backing field even when it was set directly
     * at startup.
     */
    override fun isLogin() = account != null

    /**
     * Setting `account` to null goes through the setter and removes the request token before the
     * login screen opens.
     */
    override fun login(context: Context) {
        UserBean.clearDiskCache()
        account = null
        LoginActivity.launch(context)
    }

    override fun logout(goLogin: Boolean) {
    }

    private var mAccount: UserBean? = null

    /**
     * The order for a non-null user is: token, user id, the user id saved to preferences, then the
     * bean's own `save()`. For null, only the token is removed, and the user id added earlier
     * stays on RetrofitClient.
     */
    var account: UserBean?
        get() = mAccount
        set(value) {
            mAccount = value
            if (value != null) {
                mAccount?.apply {
                    RetrofitClient.addToken(this.member_info.token)
                    RetrofitClient.addUserId(this.userid)
                    SPUtils.getInstance().put(
                        "sp_user_id",
                        value.userid
                    )
                    save()
                }
            } else {
                RetrofitClient.removeToken()
            }

        }

    companion object {
        /**
         * The cast throws ClassCastException if the running application is not this class.
         */
        val instance
            get() = (AwesomeQlyApplication.application as FYNewsApplication)
    }

    /**
     * 如果已登录，去做下一步操作
     */
    fun checkLogin(jump: Boolean = true, block: (() -> Unit)? = null): Boolean {

        // With no user and jump=false, this returns false and does nothing else. With a user, it
        // runs the block first and then returns true.
        return if (account == null) {
            if (jump) {
                LoginActivity.launch(applicationContext)
            }
            false
        } else {
            block?.invoke()
            true
        }
    }

    private var mAdvertiseModel: AdvertiseModel? = null

    fun getAdvertiseModel(): AdvertiseModel? {
        return mAdvertiseModel
    }

    fun setAdvertiseModel(model: AdvertiseModel?) {
        mAdvertiseModel = model
    }

    private var mUpdateDialog: AlertDialog? = null
    fun mustUpdateApp(
        currentActivity: Activity?,
        mustUpdate: Boolean = true, tip: String = str(R.string.update_app_version)
    ) {
        if (currentActivity == null) return
        // A new dialog is built when none exists, when the existing one belongs to another
        // activity, or when it is no longer showing. Otherwise the dialog already on screen is
        // reused, so repeated calls do not stack dialogs.
        if (mUpdateDialog == null || mUpdateDialog!!.ownerActivity !== currentActivity || !mUpdateDialog!!.isShowing) {
            val builder = AlertDialog.Builder(currentActivity)
            builder.setMessage(tip)
            if (!mustUpdate) {
                builder.setNegativeButton(R.string.common_cancel) { _, _ -> }
            }
            builder.setPositiveButton(R.string.update_app_right_now) { _, _ ->
                this.onGoogleMarket()
            }
            // A forced update has no cancel button and cannot be dismissed with back or an outside
            // touch.
            builder.setCancelable(!mustUpdate)
            mUpdateDialog = builder.create()
            mUpdateDialog!!.setOwnerActivity(currentActivity)
        }
        if (!mUpdateDialog!!.isShowing) {
            mUpdateDialog!!.show()
        }

    }

}
