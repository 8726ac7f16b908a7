/*
 * Checks the presenter's applyErrorEngine transformer. An envelope with code 200 and state 1
 * passes through unchanged. An envelope with state 0, or with a code other than 200, fails with a
 * ServerException that carries its code and message.
 */
package com.zennorel.business.mvp

import com.zennorel.business.base.BaseModel
import com.zennorel.core.error.ServerException
import io.reactivex.Observable
import org.junit.Test

class BaseMvpPresenterImplTest {

    /**
     * Sets the BaseModel envelope fields directly, so each test can build any code and state
     * combination.
     */
    private class Envelope(code: Int, state: Int, message: String) : BaseModel() {
        init {
            this.code = code
            this.state = state
            this.message = message
        }
    }

    private class Presenter : BaseMvpPresenterImpl<UnMvpConstract.View>() {
        /**
         * Runs a single model through the transformer by wrapping it in Observable.just.
         */
        fun <M : BaseModel> check(model: M): Observable<M> = Observable.just(model).compose(applyErrorEngine<M>())
    }

    @Test
    fun code200WithState1PassesThrough() {
        val ok = Envelope(200, 1, "")
        Presenter().check(ok).test().assertValue(ok)
    }

    @Test
    fun aFailedEnvelopeBecomesAServerErrorWithItsCodeAndMessage() {
        Presenter().check(Envelope(200, 0, "wrong password")).test()
            .assertError(ServerException(200, "wrong password"))
        Presenter().check(Envelope(5004, 1, "deleted")).test()
            .assertError(ServerException(5004, "deleted"))
    }
}
