package com.zennorel.news.common

import com.zennorel.business.base.BaseModel

/**
 * The server's reply envelope {code, state, msg, data}; code and state come from BaseModel.
 */
class ResultBean<T>(val data: T, val msg: String) : BaseModel() {

    /**
     * Same rule as BaseMvpPresenterImpl.applyErrorEngine: code 200 with state 1.
     */
    val isSuccess: Boolean
        get() = code == 200 && state == 1
}
