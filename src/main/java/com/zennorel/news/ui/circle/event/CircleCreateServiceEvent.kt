/*
 * Reports the result of sending a new circle post, with a success flag, the createTime it belongs
 * to and an optional model.
 */
package com.zennorel.news.ui.circle.event

import com.zennorel.news.ui.circle.model.CircleModel

/**
 * 发圈动态 发送状态
 */
class CircleCreateServiceEvent(var success: Boolean, var createTime: Long, var model: CircleModel?) {
    companion object {
        /**
         * model defaults to null, so callers may post with only success and createTime.
         */
        fun post(success: Boolean, createTime: Long, model: CircleModel? = null) {
            EventBusCompat.post(
                CircleCreateServiceEvent(
                    success = success,
                    createTime = createTime,
                    model = model
                )
            )
        }
    }
}
