/*
 * Shows the signed-in account's profile and lets the user change avatar, gender, nickname and
 * password. Values are first read from FYNewsApplication.instance.account. Row clicks lead to
 * dialogs or edit screens, and the avatar and gender changes go through the presenter, whose
 * success callbacks update the views. Nickname changes arrive as event-bus events, so the activity
 * stays registered from onCreate until onDestroy.
 */
package com.zennorel.news.ui.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.str
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.ui.circle.event.EventBusCompat
import com.zennorel.news.ui.setting.contract.PersonalContract
import com.zennorel.news.ui.setting.contract.impl.PersonalImpl
import com.zennorel.news.ui.setting.event.AvatorEvent
import com.zennorel.news.ui.setting.event.NickNameEvent
import com.zennorel.news.ui.setting.widgit.ButtomSelectDialog
import com.zennorel.news.ui.setting.widgit.SelectGenderDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人信息页面
 * */
class PersonalActivity : BaseMvpActivity<PersonalContract.View, PersonalContract.Presenter>(),
    PersonalContract.View, View.OnClickListener, ButtomSelectDialog.OnItemSelect, SelectGenderDialog.OnGenderSelectLisnter {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, PersonalActivity::class.java))
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_personal
    }

    /**
     * The presenter is created when the activity object is built, before onCreate runs.
     */
    override var mPresenter: PersonalContract.Presenter = PersonalImpl()

    private val rlAvatar: View by lazy { findViewById<View>(R.id.rl_avatar) }
    private val rlSex: View by lazy { findViewById<View>(R.id.rl_sex) }
    private val rlNickname: View by lazy { findViewById<View>(R.id.rl_nickname) }
    private val rlPassword: View by lazy { findViewById<View>(R.id.rl_password) }

    private val ivAvatar: ImageView by lazy { findViewById<ImageView>(R.id.iv_avatar) }
    private val tvNickname: TextView by lazy { findViewById<TextView>(R.id.tv_nickname) }
    private val mTvGender: TextView by lazy { findViewById<TextView>(R.id.tv_gender) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusCompat.register(this)
        rlAvatar.setOnClickListener(this)
        rlSex.setOnClickListener(this)
        rlNickname.setOnClickListener(this)
        rlPassword.setOnClickListener(this)
    }

    /**
     * Holds the gender labels, loaded from resources the first time a positive sex value is shown
     * and reused after that.
     */
    private var arrayGender: Array<String>? = null
    private var mSelectGenderDialog: SelectGenderDialog? = null

    override fun initView() {
        super.initView()
        FYNewsApplication.instance.account?.let {
            // An empty nickname falls back to the placeholder string, so the label never shows
            // blank text.
            val nickName = if (TextUtils.isEmpty(it.member_info.nickname)) getString(R.string.nickname) else it.member_info.nickname
            tvNickname.text = nickName
            setGender(it.member_info.sex)
            it.member_info.head_img?.let {
                it.loadGlidUrl(ivAvatar, R.drawable.icon_default_avatar)
            }
        }
    }

    /**
     * The sex value is a 1-based index into array_gender, so sex 2 shows it[1]. A value of 0 or
     * less, or one above the array size, leaves the current label unchanged.
     */
    private fun setGender(sex: Int) {
        if (sex > 0) {
            arrayGender = arrayGender ?: resources.getStringArray(R.array.array_gender)
            arrayGender?.let {
                if (it.size >= sex) mTvGender.text = it[sex - 1]
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_avatar -> uploadAvatar()
            R.id.rl_sex -> modificationGender()
            R.id.rl_nickname ->NicknameEditActivity.launch(this@PersonalActivity)
            R.id.rl_password -> PasswordEditActivity.launch(this@PersonalActivity)
        }
    }

    /**
     * 编辑性别
     * */
    private fun modificationGender() {
        val account = FYNewsApplication.instance.account
        // With no account or no member info, 0 is passed as the default, which matches neither
        // choice.
        val gender = if (account != null && account.member_info != null) account.member_info.sex else 0
        // The dialog is built once and reused. Later opens only refresh its preselected gender.
        if (mSelectGenderDialog == null) {
            mSelectGenderDialog = SelectGenderDialog(this@PersonalActivity, this@PersonalActivity, gender)
        } else {
            mSelectGenderDialog!!.updateDefault(gender)
        }

        mSelectGenderDialog!!.show()
    }

    override fun onGenderSelect(isMan: Boolean) {
        // Man maps to 1 and any other choice to 2, the same values setGender indexes with.
        val genderParam = if (isMan) 1 else 2
        val account = FYNewsApplication.instance.account
        // A request is sent only inside networkConnected and only when the choice differs from the
        // stored sex. For example, a stored 1 with "man" chosen sends nothing.
        account?.let { member ->
            if (member.member_info?.sex != genderParam) networkConnected {
                mPresenter.editGender(genderParam)
            }
        }
    }

    /**
     * Posting AvatorEvent passes the new URL to other subscribers before this screen reloads its
     * own image.
     */
    override fun uploadImageSuccess(url: String) {
        AvatorEvent.post(url)
        url.loadGlidUrl(ivAvatar, R.drawable.icon_default_avatar)
    }

    override fun editNickNameSuccess(nickName: String) {
    }

    override fun editPasswordSuccess() {
    }

    /**
     * Shows the sex value returned on success instead of the value the user picked.
     */
    override fun editGenderSuccess(sexFlag: Int) {
        setGender(sexFlag)
    }

    private var mPhotoDialog: ButtomSelectDialog? = null

    /**
     * The two-item dialog is built on first use and then shown again as is. onItemSelect tells the
     * items apart by comparing the selected text with the photograph label.
     */
    private fun uploadAvatar() {
        if (mPhotoDialog == null) {
            mPhotoDialog = ButtomSelectDialog(this)
            val items = ArrayList<String>(2)
            items.add(getString(R.string.photograph))
            items.add(getString(R.string.select_from_album))
            mPhotoDialog!!.setSelectItems(items)
            mPhotoDialog!!.setOnItemSelectListener(this)
        }

        mPhotoDialog!!.show()
    }

    /**
     * Any item other than the photograph label, including null, opens the album picker.
     */
    override fun onItemSelect(item: String?) {
        if (str(R.string.photograph) == item) {
            takePhoto()
        } else {
            openLocalPics(1)
        }
    }

    /**
     * An empty result is ignored, and only the first Uri is uploaded.
     */
    override fun accpetLocalPics(obtainResult: List<Uri>) {
        if (obtainResult.isNotEmpty()) networkConnected {
            upload(obtainResult[0])
        }
    }

    private fun upload(uri: Uri) {
        mPresenter.uploadImage(uri)
    }

    /**
     * Runs on the main thread because it writes to a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventNickName(event: NickNameEvent) {
        tvNickname.text = event.nickName
    }

    /**
     * Matches the registration in onCreate, so events stop reaching this activity once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unRegister(this)
    }

}
