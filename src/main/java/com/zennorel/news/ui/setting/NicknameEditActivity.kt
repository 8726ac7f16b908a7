/*
 * Lets the member change their nickname. The field starts with the stored name, and a Finish menu
 * action is enabled only when the text is a real change. Selecting it sends the trimmed text to
 * the presenter inside networkConnected. editNickNameSuccess then posts NickNameEvent with the new
 * name and closes the screen.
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
import com.zennorel.core.ext.setTextCursorLast
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.ui.setting.contract.PersonalContract
import com.zennorel.news.ui.setting.contract.impl.PersonalImpl
import com.zennorel.news.ui.setting.event.NickNameEvent

class NicknameEditActivity : BaseMvpActivity<PersonalContract.View, PersonalContract.Presenter>(), PersonalContract.View {

    private val etNickname by lazy { findViewById<XEditText>(R.id.et_nickname) }
    override var mPresenter: PersonalContract.Presenter = PersonalImpl()
    private var menuItem: MenuItem? = null
    /**
     * The stored nickname, or empty when there is no account or nickname. The text listener
     * compares against it.
     */
    private var oldName: String = ""

    /**
     * Unused here. The other PersonalContract.View callbacks below are empty as well.
     */
    override fun uploadImageSuccess(url: String) {
    }

    override fun editNickNameSuccess(nickName: String) {
        NickNameEvent.post(nickName)
        finish()
    }

    override fun editGenderSuccess(sexFlag: Int) {

    }

    override fun editPasswordSuccess() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FYNewsApplication.instance.account?.apply {
            oldName = member_info?.nickname ?: ""
            etNickname.setTextCursorLast(oldName)
        }
        // Attached after the initial text is set, so loading the old name does not enable the
        // button. It is enabled only for non-blank text whose trimmed form differs from the old
        // name; changes before the menu exists are ignored.
        etNickname.setTextChangeListener {
            menuItem?.apply {
                isEnabled = it.isNotBlank() && it.trim().toString() != oldName
            }
        }
    }

    /**
     * The item is kept in menuItem so the text listener can toggle it. It starts disabled because
     * the prefilled name is not a change.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuItem = menu?.add(R.string.finish)
        menuItem?.isEnabled = false
        menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Does not close the screen itself. Closing happens only from editNickNameSuccess.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        networkConnected {
            mPresenter.editNickName(etNickname.text.toString().trim())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_modification_nickname
    }

    companion object {
        /**
         * Opens this screen from any Context.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, NicknameEditActivity::class.java))
        }
    }
}
