package com.zennorel.business.base

/**
 * The response envelope every server answer shares: BaseMvpPresenterImpl lets a model through only
 * when code is 200 and state is 1, and otherwise turns code and message into a ServerException.
 */
open class BaseModel {
    var code: Int = 0
    var state: Int = 0
    var message: String = ""
}
