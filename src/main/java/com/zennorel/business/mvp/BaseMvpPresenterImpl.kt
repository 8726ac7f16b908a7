/*
 * A base presenter that keeps a nullable view and a CompositeDisposable of Rx subscriptions.
 * attachView stores the view; detachView disposes every tracked subscription and drops the view.
 * Subclasses build Observable chains with applyErrorEngine, which turns failed responses into
 * errors, and with a scheduler transformer, which does the work on io or computation threads and
 * delivers results on the Android main thread. They then pass the Disposable to addSubscription so
 * that detach cancels it. A disposed CompositeDisposable disposes anything added later, so
 * subscriptions added after detachView are cancelled at once.
 */
package com.zennorel.business.mvp

import com.zennorel.business.base.ActivityStack
import com.zennorel.business.base.BaseModel
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.error.ApiException
import com.zennorel.core.error.ExceptionEngine
import com.zennorel.core.error.ServerException
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class BaseMvpPresenterImpl<V:BaseMvpView>: BaseMvpPresenter<V>{

    /**
     * Null before attachView and after detachView, so callbacks that run late must null-check it;
     * the getter is public and only subclasses may set it.
     */
    var mView: V?=null
        protected set
    protected var mSubscriptions= CompositeDisposable()


    override fun attachView(view: V) {
        mView=view
    }

    override fun detachView() {
        if(!mSubscriptions.isDisposed){
            mSubscriptions.dispose()
        }
        mSubscriptions.clear()
        mView=null
    }

    /**
     * A null Disposable is ignored rather than added.
     */
    protected fun addSubscription(s: Disposable?){
        if(s!=null)
        mSubscriptions.add(s)
    }

    protected fun <OT:BaseModel> applyErrorEngine(): ObservableTransformer<OT, OT> {
        return ObservableTransformer { upstream ->
            upstream.map {
                // An item passes only when code is 200 and state is 1. For example, code 200 with
                // state 0, or code 500, throws ServerException(code, message). A throw inside map
                // reaches subscribers as onError.
                when(it.code){
                    200 ->
                        when(it.state){
                            1 -> it
                            else -> throw ServerException(it.code, it.message)
                        }
                    else -> throw ServerException(it.code, it.message)
                }
            }
        }
    }

   protected  fun <OT > applyNetworkSchedulers() : ObservableTransformer<OT, OT>{
        return ObservableTransformer { upstream -> upstream.subscribeOn(defaultNetworkScheduler()).observeOn(defaultMainThreadScheduler()) }
    }

    protected fun <OT > applyComputeSchedulers() : ObservableTransformer<OT, OT>{
        return ObservableTransformer { upstream -> upstream.subscribeOn(defaultComputeScheduler()).observeOn(defaultMainThreadScheduler()) }
    }

    protected fun defaultComputeScheduler(): Scheduler {
        return Schedulers.computation()
    }

    protected fun defaultNetworkScheduler(): Scheduler {
        return Schedulers.io()
    }

    protected fun defaultMainThreadScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    /**
     * Unlike applyErrorEngine, this checks only state: 1 calls block, and any other value is
     * turned into an ApiException through ExceptionEngine and passed to error.
     */
    private fun <T: BaseModel> distribut(forceLogin:Boolean=true, model: T, block:(t:T)->Unit, error:(e: ApiException)->Unit){
        when(model.state){
            1 -> block(model)
            else -> {
                val e= ServerException(model.code, model.message)
                // With forceLogin on, code 400100 also starts login from the current activity
                // before the error callback runs.
                if(forceLogin && e.code == 400100){
                    AwesomeQlyApplication.instance.login(ActivityStack.newInstance().currentActivity)
                }
                error(ExceptionEngine.handleException(e))
            }
        }
    }
}
