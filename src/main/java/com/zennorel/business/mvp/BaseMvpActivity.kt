/*
 * Serves as the shared base for MVP activities, giving every screen the same startup order,
 * toolbar, loading states, image picking and Rx cleanup. onCreate localizes the title, attaches
 * the presenter, inflates the layout and then calls initView, initListener and initData in that
 * order. The overridden setContentView wires the toolbar and the optional load-data layout, so
 * both exist before subclass hooks run. Image flows start in getImg, takePhoto or openLocalPics
 * and come back through onActivityResult into accpetLocalPics. Rx work is added to one
 * CompositeDisposable, and onDestroy disposes it together with the presenter link and the loading
 * dialog.
 */
package com.zennorel.business.mvp

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.zennorel.business.R
import com.zennorel.business.base.SwipeBackActivity
import com.zennorel.business.view.ChooseListDialog
import com.zennorel.business.view.CommonDialog
import com.zennorel.business.view.InputPayView
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.business.view.LoadingDialog
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.Config
import com.zennorel.core.ext.str
import com.zennorel.core.ext.transClorDrawable
import com.zennorel.core.glide.engine.GlideEngine
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.core.util.CapturePhotoHelper
import com.zennorel.core.util.StatusBarUtil
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.yanzhenjie.permission.AndPermission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

abstract class BaseMvpActivity<V : BaseMvpView, T : BaseMvpPresenter<V>> : SwipeBackActivity(), BaseMvpView, LoadDataLayout.onRetryListener {

    companion object {
        /**
         * The request codes can be read anywhere but only set inside this class. onActivityResult
         * routes the choose and take codes.
         */
        var REQUEST_CODE_CHOOSE = 111
            private set
        var REQUEST_CODE_CROP = 112
            private set
        var REQUEST_CODE_TAKE = 113
            private set
    }

    /**
     * This is set only when the layout has R.id.toolbar. Reading it otherwise, as in
     * updateNavigationIcon, throws because it was never initialized.
     */
    protected lateinit var toolbar: Toolbar
    /**
     * This stays null unless the toolbar holds an R.id.toolbar_title view. Title and color updates
     * are then skipped.
     */
    protected var toolbar_title : TextView ?= null

    /*是否设置状态栏 默认设置状态栏*/
    protected open var dealStatusBar: Boolean = true

    /**
     * Each instance starts at Config.PAGESIZE and may be changed per screen.
     */
    var pagesize = Config.PAGESIZE

    /**
     * This is null when the layout lacks R.id.load_data_layout. Every show*Layout call is then a
     * no-op.
     */
    protected var mLoadDataLayout: LoadDataLayout? = null

    /**
     * When true, dispatchTouchEvent hides the soft keyboard on each touch-down.
     */
    protected var autoHideKeyBoard : Boolean = false

    /**
     * The activity itself is the context the presenter sees through BaseMvpView.
     */
    override fun getContext(): Context = this

    protected abstract var mPresenter: T

    /**
     * The dialog is created on first use, so onDestroy's dismiss may be what creates it.
     */
    val loadDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * The helper is created lazily and targets Config.PICSAVEPATH under external storage. The same
     * instance's photo is read back in onActivityResult.
     */
    protected val photoHelper: CapturePhotoHelper by lazy {
        CapturePhotoHelper(this, File(Environment.getExternalStorageDirectory(), Config.PICSAVEPATH))
    }

    override fun attachBaseContext(newBase: Context?) {
        // The context is wrapped by AppLanguageUtils, so resources resolve in the app's chosen
        // language.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase))
    }

    /**
     * All subscriptions made through subscribeWithDispose and delayFunc end up here so onDestroy
     * can cancel them together.
     */
    protected val disposables: CompositeDisposable = CompositeDisposable()

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initListener() {}

    open fun initView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The manifest label was read in the system's language; it is read again in the app's.
        val label = packageManager.getActivityInfo(componentName, 0).labelRes
        if (label != 0) setTitle(label)
        // The unchecked cast requires every subclass to implement V itself. Otherwise attachView
        // receives an object of the wrong type.
        mPresenter.attachView(this as V)
        val layoutRes = getLayoutResource()
        // A layout resource of 0 skips inflation and the status bar. A subclass that calls
        // setContentView later still gets the toolbar and load layout through the override.
        if (layoutRes != 0) {
            setContentView(layoutRes)
            if (dealStatusBar) {
                setWhiteStatus()
            }
        }
        initView()
        initListener()
        initData(savedInstanceState)
    }

    abstract fun getLayoutResource(): Int

    /**
     * Every layout set by id is followed by toolbar and load-layout lookup, so those fields always
     * match the current content.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        toolbar()
        loadDataLayout()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The title set in onCreate ran before the toolbar existed. Repeating onTitleChanged here
        // copies it into toolbar_title once the views are in place.
        if (!isChild()) {
            onTitleChanged(title, titleColor)
        }
    }

    private fun loadDataLayout() {
        mLoadDataLayout = findViewById(R.id.load_data_layout)
        mLoadDataLayout?.onNetworkRetryClick(this)
    }

    protected open fun needTintBlack(): Boolean {
        return true
    }

    fun setTitle(titleId: Int, titleColor: Int) {
        if (titleId > 0) {
            title = getString(titleId)
        }
        // titleColor is a color resource id, not a color value. A negative value keeps the current
        // color, as does 0, and a titleId of 0 or less keeps the current title.
        if (titleColor > 0) {
            toolbar_title?.setTextColor(resources.getColor(titleColor))
        }
    }

    override fun onTitleChanged(title: CharSequence, color: Int) {
        super.onTitleChanged(title, color)
        // Empty titles are ignored, so the toolbar text is never blanked this way. It is only
        // written when a support action bar was set.
        if (!TextUtils.isEmpty(title)) {
            if (supportActionBar != null) {
                toolbar_title?.text = title
            }
        }
    }

    /*自定义点击事件 如果返回true 代表不执行默认的退出*/
    protected open fun onNavigationClick(): Boolean {
        return false
    }

    open fun onToolbarClick() {}

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // This runs each time the menu is prepared. Every item that has an icon gets it replaced
        // by transClorDrawable with android's black color, and items without icons are left alone.
        if (menu != null && menu.size() > 0 && needTintBlack()) {
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (item.icon != null) {
                    var icon = item.icon
                    if (icon != null) {
                        icon = transClorDrawable(icon!!, android.R.color.black)
                    }
                    item.icon = icon
                }
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    protected open fun accpetLocalPics(obtainResult: List<Uri>) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled, so a cancelled pick or capture does nothing. A
        // gallery pick opened with a code other than REQUEST_CODE_CHOOSE is not routed here, and
        // the subclass must handle it.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            Matisse.obtainResult(data).apply {
                accpetLocalPics(this)
            }
        } else if (requestCode == REQUEST_CODE_TAKE && resultCode == Activity.RESULT_OK) {
            // A capture yields exactly one Uri, built from the file photoHelper wrote for
            // REQUEST_CODE_TAKE.
            accpetLocalPics(listOf(Uri.fromFile(photoHelper.photo)))
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The keyboard is hidden before dispatch, so the touch still reaches its target view.
        if (autoHideKeyBoard && ev?.action == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInput(this)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached so it stops calling into a dead view. Disposing the composite
        // cancels pending timers and requests, and anything added after this is disposed at once
        // by RxJava.
        loadDialog.dismiss()
        mPresenter.detachView()
        if (!disposables.isDisposed) {
            disposables.dispose()
            disposables.clear()
        }
    }

    private fun toolbar() {
        // The toolbar is optional. Without R.id.toolbar none of the setup below happens and the
        // lateinit field stays unset.
        val toolbar = findViewById<View>(R.id.toolbar)
        if (toolbar != null) {
            this.toolbar = toolbar as Toolbar
            setSupportActionBar(this.toolbar)
            if (toolbar.findViewById<View>(R.id.toolbar_title) != null) {
                toolbar_title = toolbar.findViewById<View>(R.id.toolbar_title) as TextView
            }
            supportActionBar?.apply {
                // The built-in title is hidden because toolbar_title shows the text instead, via
                // onTitleChanged.
                setDisplayShowTitleEnabled(false)
                setHomeButtonEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
            // needTintBlack controls both this back icon and the menu icon tint.
            if (needTintBlack()) {
                this.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.icon_back_black)
            }
            this.toolbar.setNavigationOnClickListener {
                // The back action runs only when onNavigationClick returns false.
                if (!onNavigationClick()) {
                    finishActivity()
                }
            }
            this.toolbar.setOnClickListener {
                onToolbarClick()
            }
        }
    }

    fun finishActivity() {
        // Any exception thrown by onBackPressed is caught and ignored, so callers never see it.
        try {
            onBackPressed()
        } catch (ex: Exception) {

        }
    }

    protected open fun setStatusBar() {
        StatusBarUtil.setColorForSwipeBack(this, ContextCompat.getColor(this, R.color.white), 20)
    }

    protected fun setBlackStatusBar(isBlackStatuBar: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This replaces the whole systemUiVisibility value and drops any other flags. True
            // sets light-status-bar plus layout-fullscreen, while false sets layout-fullscreen
            // plus layout-stable.
            window.decorView.systemUiVisibility = if(isBlackStatuBar) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.statusBarColor = Color.TRANSPARENT;
        }
    }

    fun updateNavigationIcon(icon: Drawable) {
        toolbar.navigationIcon = icon
    }

    /**
     * The transaction helpers all target R.id.container and use commit(), which runs
     * asynchronously. hasFragment called right after addFragment may not yet see the new fragment.
     */
    protected fun addFragment(fragment: Fragment, tag: String = "") {
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment, tag)
            .commit()
    }

    protected fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    protected fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .show(fragment)
            .commit()
    }

    protected fun hideFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .hide(fragment)
            .commit()
    }

    protected fun hasFragment(tag: String): Boolean {
        // This is a linear scan of the fragments currently attached, matching on tag.
        supportFragmentManager.fragments.forEach {
            if (it.tag == tag) return true
        }
        return false
    }

    override fun showError(error: String?) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun showError(code: Int, error: String?) {

    }

    override fun showError(stringResId: Int) {
        Toast.makeText(this, stringResId, Toast.LENGTH_LONG).show()
    }

    override fun showSuccessLayout() {
        mLoadDataLayout?.setStatus(11)
    }

    override fun showLoadingLayout() {
        mLoadDataLayout?.setStatus(10)
    }

    override fun showErrorLayout() {
        mLoadDataLayout?.setStatus(13)
    }

    fun showEmptyLayout() {
        mLoadDataLayout?.setStatus(12)
    }

    override fun showMessage(srtResId: Int) {
        Toast.makeText(this, srtResId, Toast.LENGTH_LONG).show()
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun loading() {
        // Checking isShowing first keeps repeated loading() calls from stacking show() on an
        // already visible dialog.
        if (!loadDialog.isShowing) {
            loadDialog.show()
        }
    }

    override fun loading(content: String) {
        if (!loadDialog.isShowing) {
            loadDialog.show()
        }
        // The text is updated even when the dialog was already showing, so the message can change
        // mid-load.
        loadDialog.setContent(content)
    }

    override fun unloading() {
        if (loadDialog.isShowing) {
            loadDialog.dismiss()
        }
    }

    protected fun isLogin(): Boolean {
        return AwesomeQlyApplication.instance.isLogin()
    }

    protected fun login() {
        AwesomeQlyApplication.instance.login(this)
    }

    fun passAlert( callback: (String)->Unit) {
        // The Unit callback is adapted to InputPayView's Boolean callback by always returning
        // true. passAlert2 instead lets the caller pick that value and returns the view.
        InputPayView.show(this) {
            callback(it)
            true
        }
    }

    fun passAlert(message: String = "", money: String = "", extra : InputPayView.Extra ?= null, callback: (String)->Unit) {
        InputPayView.show(this, message, money, extra) {
            callback(it)
            true
        }
    }

    fun passAlert2(message: String = "", money: String = "", extra : InputPayView.Extra ?= null, callback: (String)->Boolean) :InputPayView {
        return InputPayView.show(this, message, money, extra, callback)
    }

    open fun showlogoutDialog() {
        CommonDialog.showTipDialog(
            this,
            str(R.string.logout_dialog_title),
            str(R.string.logout_dialog_content)
        ) {
            // The dialog's callback sends the user to the application's login flow.
            AwesomeQlyApplication.instance.login(this)
        }
    }

    protected fun share(content: String) {
        startActivity(Intent.createChooser(IntentUtils.getShareTextIntent(content), getString(R.string.lb_user_share)))
    }

    fun getImg(maxSelected: Int = 9) {
        val listDialog = ChooseListDialog.Builder(this)
        listDialog.addItems(listOf<String>(
            str(R.string.choose_img_take_pic),
            str(R.string.choose_img_from_local)
        ))
        listDialog.showCheckbox(false);
        // Position 0 is the camera and position 1 is the gallery, matching the order of the list
        // above. The dialog is dismissed after either choice.
        listDialog.setOnItemClick { position, item, dialog ->
            when(position) {
                0 -> takePhoto()
                1 -> openLocalPics(maxSelected)
            }
            dialog.dismiss()
        }
        listDialog.create().show()
    }

    fun takePhoto() {
        // The camera and the storage write are requested together. The capture starts only if both
        // are granted, and a denial shows a short toast.
        AndPermission.with(this)
            .runtime()
            .permission(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .onGranted {
                photoHelper.capture(REQUEST_CODE_TAKE)
            }
            .onDenied {
                Toast.makeText(this, R.string.need_permission, Toast.LENGTH_SHORT).show()
            }
            .start()
    }

    /**
     * Denying read access ends the flow silently. With maxSelected = 3 the gallery numbers the
     * picks and stops at three, and the result comes back under code.
     */
    fun openLocalPics(maxSelected: Int = 9, code : Int = REQUEST_CODE_CHOOSE) {
        AndPermission.with(this)
            .runtime()
            .permission(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .onGranted {
                Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(maxSelected)
                    .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .forResult(code)
            }
            .onDenied {  }
            .start()
    }

    override fun loadComplete() {
    }

    override fun onRetryClick() {
    }

    /**
     * Use this with compose() so network work runs on the io scheduler and results arrive on the
     * main thread.
     */
    fun <T> applyNetWorkSchedulers(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Adding to disposables ties the subscription to the activity's lifetime. Supplying onError
     * keeps errors from going unhandled.
     */
    fun <T> Observable<T>.subscribeWithDispose(onNext: (T)->Unit, onError: (Throwable) ->Unit) {
        disposables.add(this.subscribe(
            { onNext.invoke(it) },
            { onError.invoke(it) }
        ))
    }

    /**
     * The extension form takes the same parameter types on the JVM, so a distinct JVM name is
     * needed for this overload to coexist.
     */
    @JvmName("subscribeWithDisposeOf")
    fun <T> subscribeWithDispose(observable: Observable<T>, onNext: (T)->Unit, onError: (Throwable) ->Unit) =
        observable.subscribeWithDispose(onNext, onError)

    fun setWhiteStatus() {
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.white))
        StatusBarUtil.setStatusBarDarkFont(this, true)
    }

    /**
     * With dark = false the bar is made transparent, and the font setting is left as it was.
     */
    fun setTransparentBar(dark: Boolean = true) {
        StatusBarUtil.transparentStatusBar(this)
        if (dark) {
            StatusBarUtil.setStatusBarDarkFont(this, true)
        }
    }

    fun setStatusBarDarkFont(darkFont: Boolean) {
        StatusBarUtil.setStatusBarDarkFont(this, darkFont)
    }

    fun delayFunc(delay: Long = 300L, block: ()->Unit) {
        // The block runs on the main thread after delay milliseconds, 300 by default. Because the
        // timer is held in disposables, a block still pending at onDestroy never runs.
        val disposable: Disposable = Observable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.computation())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                block.invoke()
            }
        disposables.add(disposable)
    }
}
