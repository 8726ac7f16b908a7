/*
 * Base fragment for MVP screens that attaches its presenter in onCreate and detaches it in
 * onDestroy. The root view is inflated once and cached. onViewCreated looks up an optional
 * load-state layout and then runs the initView, initListener and initData hooks in that order.
 * Camera capture and gallery picking first ask for runtime permissions, then return their Uris
 * through onActivityResult to accpetLocalPics. Rx work started through delayFunc or
 * subscribeWithDispose goes into one CompositeDisposable, which is disposed in onDestroy together
 * with the loading dialog.
 */
package com.zennorel.business.mvp

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.zennorel.business.R
import com.zennorel.business.view.ChooseListDialog
import com.zennorel.business.view.InputPayView
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.business.view.LoadingDialog
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.Config
import com.zennorel.core.ext.char_
import com.zennorel.core.ext.str
import com.zennorel.core.glide.engine.GlideEngine
import com.zennorel.core.util.CapturePhotoHelper
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * V is the view interface the presenter talks to, and the subclass is expected to implement it. T
 * must be a presenter typed on that same V.
 */
abstract class BaseMvpFragment<V : BaseMvpView, T : BaseMvpPresenter<V>> : Fragment(), BaseMvpView, LoadDataLayout.onRetryListener {
    /**
     * Subclasses must have this ready before onCreate runs, because onCreate calls attachView on
     * it.
     */
    abstract var mPresenter: T
        protected set
    /**
     * Returning 0 skips inflation, so onCreateView returns null unless mRootView was already set.
     */
    abstract fun getLayoutResource(): Int

    /**
     * setUserVisibleHint keeps isVisble up to date. Nothing in this class reads or writes
     * isLoaded.
     */
    var isVisble: Boolean = false
    var isLoaded: Boolean = false
    lateinit var mContext: Context
    protected var mLoadDataLayout: LoadDataLayout? = null
    var mRootView: View? = null
    var pagesize: Int = Config.PAGESIZE

    /**
     * Returns the context stored in onAttach, so calling it before attachment throws
     * UninitializedPropertyAccessException from the lateinit field.
     */
    override fun getContext(): Context = mContext


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Receives the Uris from the gallery picker or the single captured photo. It does nothing by
     * default.
     */
    protected open fun accpetLocalPics(obtainResult: List<Uri>) {

    }

    protected open fun arguments() {

    }

    protected open fun lazyLoad() {

    }


    open fun firstLoad() {

    }

    protected fun onVisible() {


    }

    override fun showLoadingLayout() {
        mLoadDataLayout?.setStatus(10)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is unchecked because V is erased, so nothing here checks that the subclass
        // really implements V.
        mPresenter.attachView(this as V)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept across view recreation, so a later onCreateView returns the
        // same instance instead of inflating again.
        if (mRootView == null) {
            val layoutId = getLayoutResource()
            if (layoutId != 0) {
                mRootView = inflater.inflate(layoutId, container, false)
            }
        }
        return mRootView

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before initView so that subclass hooks already see mLoadDataLayout. It reads the
        // fragment's view, which is only set after onCreateView returns.
        loadDataLayout()
        initView(view)
        initListener()
        initData(savedInstanceState)
    }


    open fun initData(savedInstanceState: Bundle?) {


    }


    open fun initView(view: View) {


    }


    private fun loadDataLayout() {
        // Stays null when the layout has no load_data_layout, so the status setters do nothing.
        // Registering this fragment routes retry clicks to onRetryClick.
        mLoadDataLayout = view?.findViewById(R.id.load_data_layout) as LoadDataLayout?
        mLoadDataLayout?.onNetworkRetryClick(this)
    }


    open fun initListener() {


    }


    override fun showErrorLayout() {
        mLoadDataLayout?.setStatus(13)
    }

    /**
     * R.id.container must exist in this fragment's own view. The transaction is committed
     * asynchronously, so the child is not yet visible to hasFragment right after this call.
     */
    protected fun addFragment(fragment: Fragment, tag: String = "") {

        childFragmentManager.beginTransaction().add(R.id.container, fragment, tag).commit()
    }

    protected fun replaceFragment(fragment: Fragment) {

        childFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()

    }

    protected fun showFragment(fragment: Fragment) {

        childFragmentManager.beginTransaction()
                .show(fragment)
                .commit()
    }

    protected fun hideFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
                .hide(fragment)
                .commit()
    }


    //判断是否有Fragment
    protected fun hasFragment(tag:String):Boolean{
        // Only fragments currently held by the child manager are checked.
        return childFragmentManager.fragments.any {
            it.tag==tag
        }
    }







    override fun showSuccessLayout() {


        mLoadDataLayout?.setStatus(11)

    }

    override fun loadComplete() {


    }

    protected fun onInvisible() {

    }

    /**
     * Paging adapters call this. userVisibleHint is read after super has stored the new value, so
     * it equals isVisibleToUser.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            isVisble = true
            onVisible()
        } else {
            isVisble = false
            onInvisible()

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled picker or camera produces no callback.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            accpetLocalPics(Matisse.obtainResult(data))
        } else if (requestCode == BaseMvpActivity.REQUEST_CODE_TAKE && resultCode == Activity.RESULT_OK) {
            // The camera result carries no Uri here, so the file is taken from photoHelper, which
            // was given the same request code in takePhoto.
            accpetLocalPics(listOf(Uri.fromFile(photoHelper.getPhoto())))

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        loadDialog.dismiss()
        mPresenter.detachView()
        // Disposing cancels pending delayFunc timers and tracked subscriptions. By RxJava rules,
        // anything added to a disposed CompositeDisposable is disposed immediately.
        if (!disposables.isDisposed) {
            disposables.dispose()
            disposables.clear()
        }

    }

    private val disposables = CompositeDisposable()

    /**
     * The timer fires after delay milliseconds on the computation scheduler, and block then runs
     * on the main thread. With the default 300, block runs about 0.3 s later unless the fragment
     * is destroyed first.
     */
    fun delayFunc(delay: Long = 300L, block: () -> Unit) {
        val subscribe = Observable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    block()
                }
        disposables.add(subscribe)
    }


    override fun showError(code: Int, error: String?) {

    }

    override fun showError(error: String?) {
        // A null error shows an empty toast instead of throwing.
        ToastUtils.showLong(error?.char_() ?: "")
    }

    override fun showError(stringResId: Int) {
        ToastUtils.showLong(getString(stringResId).char_())
    }

    override fun showMessage(srtResId: Int) {
        ToastUtils.showLong(getString(srtResId).char_())
    }

    override fun showMessage(message: String) {
        ToastUtils.showLong(message.char_())

    }

    /**
     * Created on first use and bound to the host activity, so it needs an attached fragment.
     */
    protected val loadDialog: LoadingDialog by lazy {
        LoadingDialog(activity!!)


    }
    override fun loading() {
        if (!loadDialog.isShowing) {
            loadDialog.show()
        }
    }


    override fun loading(content: String) {
        if (!loadDialog.isShowing)
            loadDialog.show()
        // The content is updated even when the dialog was already showing.
        loadDialog.setContent(content)

    }

    override fun unloading() {
        if (loadDialog.isShowing) {
            loadDialog.dismiss()
        }
    }


    companion object {
        /**
         * Matched in onActivityResult against results from the Matisse picker. Only this class can
         * reassign it.
         */
        var REQUEST_CODE_CHOOSE: Int = 111
            private set
    }

    override fun onRetryClick() {


    }

    protected val photoHelper: CapturePhotoHelper by lazy {
        // The photo directory is Config.PICSAVEPATH under external storage, resolved when the
        // helper is first used.
        CapturePhotoHelper(this, File(Environment.getExternalStorageDirectory(), Config.PICSAVEPATH))
    }

    fun takePhoto() {
        // Capture starts only if both camera and storage-write permissions are granted. Otherwise
        // a toast asks for permission.
        AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(object : Action<MutableList<String>> {
                    override fun onAction(data: MutableList<String>) {
                        photoHelper.capture(BaseMvpActivity.REQUEST_CODE_TAKE)

                    }

                }).onDenied(object : Action<MutableList<String>> {
            override fun onAction(data: MutableList<String>) {
                Toast.makeText(activity!!, R.string.need_permission, Toast.LENGTH_SHORT).show()
            }

        }).start()
    }


    fun openLocalPics(maxSelected: Int = 9) {
        // Only read access is requested. A denial is ignored without any message.
        AndPermission.with(mContext).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(object : Action<MutableList<String>> {
                    override fun onAction(data: MutableList<String>) {
                        // Up to maxSelected images, default 9, can be picked with numbered
                        // selection. The result returns with REQUEST_CODE_CHOOSE.
                        Matisse.from(this@BaseMvpFragment)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .maxSelectable(maxSelected)
                                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(GlideEngine())
                                .forResult(REQUEST_CODE_CHOOSE)
                    }
                })
                .onDenied(object : Action<MutableList<String>> {
                    override fun onAction(data: MutableList<String>) {
                    }

                }).start()

    }

    fun getImg(maxSelected: Int = 9) {
        ChooseListDialog.Builder(mContext).apply {

            this.addItems(listOf(str(R.string.choose_img_take_pic), str(R.string.choose_img_from_local)))
            showCheckbox(false)
            // Positions follow the item order above: 0 is the camera and 1 is the local pictures.
            // maxSelected only affects the local picker.
            setOnItemClick { position, _, dialog ->
                when (position) {
                    0 -> takePhoto()
                    1 -> openLocalPics(maxSelected)
                }
                dialog.dismiss()

            }
            create().show()
        }


    }

    fun passAlert(callback: (String) -> Unit) {
        // The entered value is passed to callback, and returning true is the result handed back to
        // InputPayView.
        InputPayView.show(mContext) {
            callback(it)
            true
        }
    }

    /**
     * Same as the short overload, but it also passes message, money and extra on to the input
     * view.
     */
    fun passAlert(message: String = "", money: String = "", extra: InputPayView.Extra? = null, callback: (String) -> Unit) {
        InputPayView.show(mContext, message, money, extra) {
            callback(it)
            true
        }
    }

    protected fun isLogin(): Boolean {
        return AwesomeQlyApplication.instance.isLogin()

    }

    protected fun login() {
        AwesomeQlyApplication.instance.login(mContext)
    }

    /**
     * Meant for compose: the upstream work runs on the io scheduler and results are delivered on
     * the main thread.
     */
    fun <T> applyNetWorkSchedulers(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }

    }

    /**
     * The subscription is tracked in disposables so onDestroy cancels it. Both callbacks are
     * required, so errors reach onError.
     */
    fun <T> Observable<T>.subscribeWithDispose(onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        disposables.add(this.subscribe({ onNext(it) }, {
            onError(it)
        }))
    }

    /**
     * On the JVM the extension above and this function have the same parameter list, so this one
     * needs a distinct JVM name.
     */
    @JvmName("subscribeWithDisposeOf")
    fun <T> subscribeWithDispose(observable: Observable<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit) =
            observable.subscribeWithDispose(onNext, onError)


}
