/*
 * Password-change screen with two text fields and a "finish" menu action that is enabled only
 * while both fields hold non-blank text. Each text change re-checks the fields through updateMenu.
 * Selecting a menu item passes the trimmed old and new values to the presenter inside a
 * networkConnected block. A successful edit comes back through editPasswordSuccess, which closes
 * the screen.
 */
package com.zennorel.news.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.XEditText
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.setTextChangeListener
import com.zennorel.news.R
import com.zennorel.news.ui.setting.contract.PersonalContract
import com.zennorel.news.ui.setting.contract.impl.PersonalImpl

class PasswordEditActivity : BaseMvpActivity<PersonalContract.View, PersonalContract.Presenter>(), PersonalContract.View {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, PasswordEditActivity::class.java))
        }
    }

    private val etOldPassword by lazy { findViewById<XEditText>(R.id.et_old_password) }

    private val etNewPassword by lazy { findViewById<XEditText>(R.id.et_new_password) }

    /**
     * Kept so updateMenu can toggle it; it stays null until onCreateOptionsMenu runs, so text
     * typed before the menu exists changes nothing.
     */
    private var menuItem: MenuItem? = null

    override var mPresenter: PersonalContract.Presenter = PersonalImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        etOldPassword.setTextChangeListener {
            updateMenu()
        }
        etNewPassword.setTextChangeListener {
            updateMenu()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The item starts disabled, and only the text-change listeners set up in onCreate enable
        // it.
        menuItem = menu?.add(R.string.finish)
        menuItem?.isEnabled = false
        menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    // The finish action is only enabled once both fields contain non-blank text
    private fun updateMenu() {
        menuItem?.isEnabled = etOldPassword.text.toString().trim().isNotEmpty() && etNewPassword.text.toString().trim().isNotEmpty()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Both values are trimmed the same way as in updateMenu, so leading and trailing spaces
        // are never sent.
        networkConnected {
            this.mPresenter.editPassword(old_password = etOldPassword.text.toString().trim(),
                    password = etNewPassword.text.toString().trim())
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called by the presenter once the edit succeeds; finishing returns the user to the previous
     * screen.
     */
    override fun editPasswordSuccess() {
        finish()
    }

    override fun getLayoutResource(): Int = R.layout.activity_modification_password

    /**
     * These empty callbacks exist only because PersonalContract.View requires them; this screen
     * uses only the password result.
     */
    override fun uploadImageSuccess(url: String) {

    }

    override fun editNickNameSuccess(nickName: String) {

    }

    override fun editGenderSuccess(sexFlag: Int) {

    }
}
