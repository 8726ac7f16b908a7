/*
 * Gathers the server API's request paths as compile-time string constants, so callers use a name
 * instead of repeating the literal. Each value is a relative path with no leading slash or host,
 * and several share a prefix such as "initconf" or "settings".
 */
package com.zennorel.news.api

object ApiSettings {

    /**
     * Base configuration path; the next two paths add one more segment under it.
     */
    const val PATH_INIT_CONFIG = "initconf"

    const val PATH_INIT_AREAS = "initconf/country"

    const val PATH_UPDATE_VERSION = "initconf/get_new_version"

    //查看个人资料
    const val PATH_PROFILE = "userinfo"

    //修改个人资料
    const val PATH_PROFILE_UPDATE = "userinfo/update"

    const val PATH_DYNAMIC = "dynamic"

    const val PATH_LOGIN = "login"

    //获取IM信息
    const val PATH_LOGIN_IMINFO="login/get_iminfo"

    //邮箱注册
    const val PATH_REGISTER_EMAIL = "register/email"

    //手机注册
    const val PATH_REGISTER_PHONE = "register/phone"

    //短信验证
    const val PATH_SEND_VERIFY_CODE = "verifycode/code"

    const val PATH_USER_LOGOUT = "logout"

    /**
     * Image upload path, kept under "image" rather than under the user profile paths.
     */
    const val PATH_UPLOAD = "image/upload"

    //获取忘记密码验证码
    const val PATH_PASS_GET_CODE="settings/reset_loginpass_forget1"

    //找回密码验证码验证
    const val PATH_PASS_CHECK_CODE="settings/reset_loginpass_forget2"
    //找回密码
    const val PATH_RESET_PASS="settings/reset_loginpass_forget3"
    //城市服务列表
    const val PATH_SERVE_LIST="service/get_lists"
    //城市热门列表
    const val PATH_CITY_HOT="service/get_city_hot"

    //探索列表
    const val PATH_EXPLORE_LIST="girls/lists"

    //服务人员详细信息
    const val PATH_SERVE_INFO="girls/info"
    //全部标签
    const val PATH_SERVE_ALLTAGS="girls/alltags"
}
