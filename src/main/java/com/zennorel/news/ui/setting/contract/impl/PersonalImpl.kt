/*
 * Presenter for editing a member's profile: nickname, password, gender and avatar. Each call shows
 * loading on the view, runs a server request through applyNetworkSchedulers and bridgeSubscribe,
 * and calls unloading on both success and error. Except for password changes, a successful
 * response is mirrored into the account's stored member info and saved, so local profile data
 * follows the server. Avatar upload first resolves, checks and compresses the local image before
 * sending it.
 */
package com.zennorel.news.ui.setting.contract.impl

import android.net.Uri
import com.zennorel.core.ext.getPath
import com.zennorel.core.ext.str
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.ext.getRequestBody
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.setting.contract.PersonalContract
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import top.zibin.luban.Luban
import java.io.File
import java.io.FileNotFoundException

class PersonalImpl : BaseMvpBridgePresenterImpl<PersonalContract.View>(), PersonalContract.Presenter {

    override fun editNickName(name: String) {
        mView?.loading()
        val service = ApiManager.awesomeService
                .editNickname(name)
                .compose(applyNetworkSchedulers())
                .map {
                    val account = FYNewsApplication.instance.account
                    val member_info = account?.member_info
                    member_info?.nickname = name
                    member_info?.save()
                }

        bridgeSubscribe(service, {
            ToastUtils.showShort(str(R.string.edit_seccess))
            mView?.editNickNameSuccess(name)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun editPassword(old_password: String, password: String) {
        mView?.loading()
        val service = ApiManager.awesomeService
                .editPassword(old_password, password)
                .compose(applyNetworkSchedulers())

        // No local record is touched here; only the view is told of the outcome.
        bridgeSubscribe(service, {
            ToastUtils.showShort(str(R.string.edit_seccess))
            mView?.editPasswordSuccess()
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun editGender(sexFlag: Int) {
        mView?.loading(str(R.string.setting_gender))
        val service = ApiManager.awesomeService
                .editGender(sexFlag)
				.map {
                    val account = FYNewsApplication.instance.account
                    val member_info = account?.member_info
                    member_info?.sex = sexFlag
                    member_info?.save()
                }
				.compose(applyNetworkSchedulers())
        bridgeSubscribe(service, {
            ToastUtils.showShort(str(R.string.edit_seccess))
            mView?.editGenderSuccess(sexFlag)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    /**
     * The view's loading text changes from the photo-upload hint to the avatar tip once the upload
     * response arrives.
     */
    override fun uploadImage(uri: Uri) {
        mView?.loading(str(R.string.hint_photo_upload))
        // The context resolves the Uri to a filesystem path, which becomes the file that is
        // checked and compressed.
        val context = UIUtil.getContext()
        // 上传图片
        val service = Observable.just(uri.getPath(context))
                .map { File(it) }
                .filter {
                    // A missing file is reported as an error, so no upload is made and the success
                    // callback never runs.
                    it.exists() // 过滤
                }
                .switchIfEmpty(Observable.error<File>(FileNotFoundException(uri.toString())))
                .map {
                    // Luban compresses the image, and the compressed file it returns, rather than
                    // the original, is what gets uploaded.
                    Luban.with(UIUtil.getContext()).load(it).get(it.path)
                }
                .flatMap {
                    //上传头像
					LogUtils.d("upload_tag", "上传图片路径" + it.absoluteFile)
					// The current time in milliseconds is sent as a string alongside the image,
					// which goes as a request body part named "file".
					ApiManager.awesomeService.editHeadImg(System.currentTimeMillis().toString(), 0, 1, it.getRequestBody("file"))
				}
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // 耗时操作开始
                    mView?.loading(str(R.string.upload_avatar_tip))
                }
                .compose(applyNetworkSchedulers())
                .map {
                    // The server's filelink is stored as the member's head image. The response
                    // passes through unchanged, so the success callback can hand the same link to
                    // uploadImageSuccess.
                    val account = FYNewsApplication.instance.account
                    val member_info = account?.member_info
                    member_info?.head_img = it.data.filelink
                    member_info?.save()
                    it
                }

        bridgeSubscribe(service, {
            ToastUtils.showShort(str(R.string.edit_seccess))
            mView?.uploadImageSuccess(it.data.filelink)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }
}
