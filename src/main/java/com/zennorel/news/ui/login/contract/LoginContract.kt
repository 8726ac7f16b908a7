package com.zennorel.news.ui.login.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.ui.login.model.AdvertiseModel

object LoginContract {
    interface Presenter : BaseMvpPresenter<View> {
        /**
         * 初始化数据
         * */
        fun initSplash(lng: String, lat: String)
        /**
         * 登录
         * @param account "用户账号"
         * @param password "用户密码"
         * */
        fun login(account: String, password: String)
        /**
         * 注册
         * @param account "用户账号"
         * @param password "用户密码"
         * @param email "邮箱"
         * */
        fun register(account: String, password: String, email: String)

        fun getAdvertisement(width: Int, height: Int)

        /**
         * Starts a countdown of time seconds and reports elapsed seconds through
         * View.internalTimeSuccess.
         */
        fun rangeTime(time: Int)

        /**
         * Cancels the countdown started by rangeTime.
         */
        fun disposeRangeSubscribe()
    }

    interface View : BaseMvpView {

        fun getAdvertisementSuccess(list: List<AdvertiseModel>)
        /**
         * 倒计时返回
         * @param time 当前时间
         * */
        fun internalTimeSuccess(time: Int)


        /**
         * 登录成功回调
         * */
        fun onLoginSuccess()

        fun gotoGuide()

        fun gotoHome()

    }
}
