/*
 * Provides a debug screen for choosing one of four server hosts and restarting the app. Each row's
 * image is shown only when its host tag matches HostStrategy's cached type. Tapping a row switches
 * the host and moves the visible marker to that row. The reboot row logs out, clears the cached
 * user, schedules LoginActivity through AlarmManager and kills the process, so the app restarts
 * logged out on the chosen host.
 */
package com.zennorel.news.ui.home

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.Config
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.common.user.UserBean
import com.zennorel.news.manager.HostStrategy
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.login.LoginActivity

class DebugActivity: BaseUnMvpActivity() {

    override fun getLayoutResource(): Int = R.layout.activity_debug_layout

    val rc by lazy { findViewById<ImageView>(R.id.sb_debug_rc) }
    val newLoc by lazy { findViewById<ImageView>(R.id.cb_new_loc) }
    val release by lazy { findViewById<ImageView>(R.id.sb_debug_release) }
    val loc by lazy { findViewById<ImageView>(R.id.cb_loc) }

    val ll_reboot by lazy { findViewById<View>(R.id.ll_reboot) }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, DebugActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each marker carries its host constant in its tag; the click handler reads it back as an
        // Int for HostStrategy.changeHost.
        rc.tag = Config.HOST_RC
        newLoc.tag = Config.HOST_PRE
        release.tag = Config.HOST_RELEASE
        loc.tag = Config.HOST_LOC
        val list = ArrayList<ImageView>().apply {
            add(rc)
            add(newLoc)
            add(release)
            add(loc)
        }
        for (view in list){
            // Initial visibility is set only for Int tags; other views keep their layout
            // visibility.
            if (view.tag is Int) {
                val cachedType = HostStrategy.cachedType()
                val tag = view.tag
                view.visibility = if (tag is Int && cachedType == tag) View.VISIBLE else View.GONE
            }
            (view.parent as View).setOnClickListener {
                // The row's child at index 1 is compared by id with each marker, so only markers
                // with that id stay visible.
                val childAt = (view.parent as ViewGroup).getChildAt(1)
                HostStrategy.changeHost(view.tag as Int)
                for (view12 in list){
                    view12.visibility = if (childAt.id == view12.id) View.VISIBLE else View.GONE
                }
            }
        }

        ll_reboot.setOnClickListener { killSelf() }

    }

    @SuppressLint("WrongConstant")
    private fun killSelf() {
        // The session and cached user are cleared before the restart, so the new process starts
        // logged out.
        UserManeger.instance.logout()
        UserBean.clearDiskCache()
        FYNewsApplication.instance.account = null
        val intent = PendingIntent.getActivity(this@DebugActivity, 0, Intent(this@DebugActivity, LoginActivity::class.java), Intent.FLAG_ACTIVITY_NEW_TASK)
        val alarmManager = getSystemService("alarm") as AlarmManager
        // Fires 500 ms after now on wall-clock time, after the process below has been killed, so
        // LoginActivity opens in a fresh process.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, intent)
        // Finishes every tracked activity before killing the process so none are left to be
        // restored.
        ActivityStack.newInstance().finishAllActivity()
        Process.killProcess(Process.myPid())
    }

}
