/*
 * Defines the personal profile contract: each presenter edit (nickname, gender flag, password,
 * avatar Uri upload) has a matching success callback on the view. For the upload, that callback
 * receives the resulting URL.
 */
package com.zennorel.news.ui.setting.contract

import android.net.Uri
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object PersonalContract {

    interface Presenter : BaseMvpPresenter<View> {
        fun editNickName(name:String)
        fun editGender(sexFlag:Int)
        fun editPassword(old_password:String,password:String)
        fun uploadImage(uri: Uri)
    }

    interface View : BaseMvpView {
        fun editNickNameSuccess(nickName:String)
        fun editGenderSuccess(sexFlag:Int)
        fun editPasswordSuccess()
        fun uploadImageSuccess(url:String)
    }
}
