/*
 * Base dialog fragment that ties an MVP presenter to its own lifecycle, shows presenter errors and
 * messages as toasts, and drives a loading dialog. It also lets the user pick images. getImg
 * offers camera or gallery, takePhoto and openLocalPics request runtime permissions before
 * launching either one, and onActivityResult turns the result into a Uri list for accpetLocalPics,
 * which subclasses override. Rx subscriptions made through subscribeWithDispose and delayFunc
 * share one CompositeDisposable that onDestroy disposes. mContext is set in onAttach, so
 * getContext must not be called before then.
 */
package com.zennorel.business.mvp

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.widget.Toast
import com.zennorel.business.R
import com.zennorel.business.view.ChooseListDialog
import com.zennorel.business.view.LoadingDialog
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.Config
import com.zennorel.core.ext.char_
import com.zennorel.core.ext.str
import com.zennorel.core.glide.engine.GlideEngine
import com.zennorel.core.util.CapturePhotoHelper
import com.blankj.utilcode.util.ToastUtils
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
 * DialogFragment封装
 */
abstract class BaseMvpDialogFragment<V : BaseMvpView, T : BaseMvpPresenter<in V>> : DialogFragment(), BaseMvpView {
    /**
     * Collects every subscription from subscribeWithDispose and delayFunc so that onDestroy can
     * cancel them together; anything added after disposal is disposed at once.
     */
    private val disposables = CompositeDisposable()
    /*标记页面可见*/
    var isVisble: Boolean = false
    /*标记子view已加载*/
    var isLoaded: Boolean = false

    /**
     * Starts at Config.PAGESIZE; subclasses may change it per instance for paged requests.
     */
    var pagesize=Config.PAGESIZE
    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mContext:Context

    /**
     * Returns a non-null Context backed by mContext instead of the nullable framework value.
     */
    override fun getContext(): Context {
        return mContext
    }


    /**
     * Created on first use and needs an attached activity, since activity!! throws otherwise;
     * onDestroy's dismiss also creates it if it was never shown.
     */
    protected val mLoadingDialog: LoadingDialog by lazy { LoadingDialog(activity!!)}

    /**
     * Must be ready before onCreate runs, because attachView is called there.
     */
    protected abstract var mPresenter: T
    /***
     * 拍照帮助类
     */
    protected val photoHelper: CapturePhotoHelper by lazy { CapturePhotoHelper(this, File(Environment.getExternalStorageDirectory(), Config.PICSAVEPATH)) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext=context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is attached before any view is built and stays attached until onDestroy
        // detaches it.
        mPresenter.attachView(this as V)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reads userVisibleHint after super has stored it, so it equals isVisibleToUser.
        if (userVisibleHint) {
            isVisble = true
            onVisible()
        } else {
            isVisble = false
            onInvisible()
        }
    }

    /***
     * 设置获取的参数
     */
    protected open fun arguments() {

    }

    open fun firstLoad() {

    }

    /***
     * 调用懒加载
     */
    protected fun onVisible() {
        // Runs every time the hint turns true, not only the first time; isLoaded is never set
        // here, so subclasses must check it themselves to avoid reloading.
        lazyLoad()
    }

    /***
     * 懒加载逻辑写在此方法
     */
    protected open fun lazyLoad() {

    }

    protected fun onInvisible() {

    }
    /***
     * 接受选择的图片
     *
     * @param obtainResult 获取到的图片
     */
    protected open fun accpetLocalPics(obtainResult: List<Uri>) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The gallery uses this class's code 111, while the camera branch below uses
        // BaseMvpActivity.REQUEST_CODE_TAKE; cancelled or other results call nothing.
        if (requestCode == BaseMvpDialogFragment.REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            //选择本地图片回调
            val results = Matisse.obtainResult(data)
            accpetLocalPics(results)

        } else if (requestCode == BaseMvpActivity.REQUEST_CODE_TAKE && resultCode == Activity.RESULT_OK) {
            //拍照
            accpetLocalPics(listOf(Uri.fromFile(photoHelper.photo)))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed and the presenter detached before the Rx subscriptions are
        // disposed.
        mLoadingDialog.dismiss()
        mPresenter.detachView()
        // The isDisposed check makes repeated destruction skip a second dispose.
        if (!disposables.isDisposed) {
            disposables.dispose()
            disposables.clear()
        }
    }


    override fun loadComplete() {

    }

    override fun showSuccessLayout() {


    }

    override fun showErrorLayout() {

    }

    override fun showError(code: Int, error: String?) {

    }


    override fun showLoadingLayout() {

    }

    override fun showError(error: String?) {
        // A null error shows an empty toast; every message in this group passes through char_
        // before display.
        ToastUtils.showLong(error?.char_()?:"")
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

    override fun loading() {
        mLoadingDialog.show()
    }

    override fun loading(hint: String) {
        // The hint is set before show; plain loading() does not reset it, so the last hint stays.
        mLoadingDialog.setContent(hint)
        mLoadingDialog.show()
    }

    override fun unloading() {
        mLoadingDialog.dismiss()
    }

    /***
     * 选择列表弹出
     * @param maxSelected 图片选择最大张数
     */
    fun getImg(maxSelected: Int = 9) {
        // The item order must match the when below: position 0 takes a photo, and position 1 opens
        // the gallery.
        val builder = ChooseListDialog.Builder(mContext)
        builder.addItems(listOf(R.string.choose_img_take_pic.str(), R.string.choose_img_from_local.str()))
        builder.showCheckbox(false)
        builder.setOnItemClick { position, _, dialog ->
                    when (position) {
                        0 -> {
                            //拍照
                            takePhoto()
                        }
                        1 -> {
                            //本地图库
                            openLocalPics(maxSelected)
                        }
                    }
                    // The chooser closes after either choice, even if a permission request
                    // follows.
                    dialog.dismiss()
                }
        builder.create().show()

    }

    /***
     * 拍照
     */
    fun takePhoto() {
        // Both permissions are requested because the photo file lives under external storage;
        // capture starts only when both are granted.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted {
                    // Uses REQUEST_CODE_TAKE so the result lands in the camera branch of
                    // onActivityResult.
                    photoHelper.capture(BaseMvpActivity.REQUEST_CODE_TAKE)
                }
                .onDenied {
                    Toast.makeText(activity!!, R.string.need_permission, Toast.LENGTH_SHORT).show()
                }.start()
    }

    /***
     * 打开本地图库
     * @param maxSelected 选择张数
     */
    fun openLocalPics(maxSelected: Int = 9) {

        // On denial nothing happens here, unlike takePhoto, which shows a toast.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted {
                    // Starting from this fragment makes the picker's result return to this
                    // onActivityResult with REQUEST_CODE_CHOOSE.
                    Matisse.from(this)
                            .choose(MimeType.ofImage())//选择图片
                            .countable(true)//设置选择提示开关
                            .maxSelectable(maxSelected)//最多选择张数
                            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))//网格大小
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向设定
                            .thumbnailScale(0.85f)//略缩比
                            .imageEngine(GlideEngine())//图片加载引擎
                            .forResult(BaseMvpDialogFragment.REQUEST_CODE_CHOOSE)
                }
                .onDenied {

                }.start()
    }
    protected fun addFragment(frgament: Fragment) {
        // Uses the fragmentManager that hosts this dialog, so R.id.container must exist in the
        // host's layout; when it is null, nothing happens. commitAllowingStateLoss permits the
        // call after state is saved, but the change may be lost on restore.
        fragmentManager?.beginTransaction()
                ?.add(R.id.container, frgament)
                ?.commitAllowingStateLoss()
    }

    protected fun replaceFragment(frgament: Fragment) {
        fragmentManager?.beginTransaction()
                ?.replace(R.id.container, frgament)
                ?.commitAllowingStateLoss()
    }

    protected fun isLogin(): Boolean {
        return AwesomeQlyApplication.instance.isLogin()
    }

    protected fun login() {
        AwesomeQlyApplication.instance.login(mContext)
    }

    /**
     * 统一处理
     */
    fun <T> applyNetWorkSchedulers(): ObservableTransformer<T, T> {
        // Meant for compose: upstream work runs on the io scheduler, and onNext and onError reach
        // the main thread.
        return ObservableTransformer { observable ->
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }


    /***
     * 封装subscribe(成功回调,失败回调)
     */
    fun <T> Observable<T>.subscribeWithDispose(onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        // Keeping the returned Disposable lets onDestroy cancel the stream, so no callback arrives
        // after destruction.
        disposables.add(subscribe({
            onNext(it)
        }, {
            onError(it)
        }))
    }

    /***
     * 延时发送 默认延时300ms
     */
    protected fun delayFunc(delay: Long = 300, block: () -> Unit) {
        // block runs on the main thread after delay milliseconds; for example, delayFunc { … }
        // fires after 300 ms unless the fragment is destroyed first.
        val observable = Observable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.computation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { block() }
        disposables.add(observable)
    }

    companion object {
        /**
         * 本地图库选择图片
         */
        var REQUEST_CODE_CHOOSE = 111
            /**
             * The private setter keeps the value, 111, fixed for the openLocalPics request and the
             * onActivityResult match.
             */
            private set
    }
}
