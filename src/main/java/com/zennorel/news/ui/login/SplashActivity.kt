/*
 * Shows a full-screen splash with an ad pager and a skip label that counts down, then leaves for
 * the home screen. On creation it closes at once if MainActivity is already on the activity stack;
 * otherwise it asks for fine location and starts the presenter's loading with coordinates, or with
 * empty strings if permission is denied. The view callbacks turn the ad list into pager pages,
 * update the label and page on each countdown tick, and open home or the guide. Skipping stops the
 * countdown before going home.
 */
package com.zennorel.news.ui.login

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.WindowManager
import android.widget.TextView
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.BaseFragmentAdapter
import com.zennorel.core.ext.str
import com.zennorel.news.R
import com.zennorel.news.ui.circle.utils.PhoneUtils
import com.zennorel.news.ui.home.ChannelInitActivity
import com.zennorel.news.ui.home.MainActivity
import com.zennorel.news.ui.login.contract.LoginContract
import com.zennorel.news.ui.login.contract.impl.LoginPresenterImpl
import com.zennorel.news.ui.login.fragment.AdvertiseFragment
import com.zennorel.news.ui.login.model.AdvertiseModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

class SplashActivity : BaseMvpActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View {

    companion object {
        /**
         * Countdown ticks spent on each ad page; tick 7 gives page 7 / 3 = 2.
         */
        const val RANGE_TIME_CHANGE: Int = 3
        /**
         * Length of the countdown handed to the presenter; the label shows this minus the current
         * tick.
         */
        const val RANGE_TIME_JUMP: Int = 5

        fun launch(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            // Android requires a new task when an activity is started from a context that is not
            // an activity.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    /**
     * Resolved on first access, so it must not be read before the content view exists.
     */
    private val viewPager: ViewPager by lazy {
        findViewById<ViewPager>(R.id.view_pager)
    }

    private val tvSkip: TextView by lazy {
        findViewById<TextView>(R.id.tv_skip)
    }

    /**
     * Stays null until ads arrive, and until then countdown ticks only update the label.
     */
    private var fragmentAdapter: BaseFragmentAdapter? = null

    override var mPresenter: LoginContract.Presenter = LoginPresenterImpl()

    private var rangeTime = 1

    override fun onLoginSuccess() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // A running MainActivity means the app is already open, so the splash closes before any
        // permission request or loading starts.
        val activity = ActivityStack.newInstance().getActivity(MainActivity::class.java)
        if (activity != null) {
            finish()
            return
        }
        tvSkip.text = str(R.string.splash_skip, RANGE_TIME_JUMP.toString())
        tvSkip.setOnClickListener {
            // The countdown is stopped first because skipping ends the splash early.
            mPresenter.disposeRangeSubscribe()
            gotoHome()
        }
        // Permission only decides whether coordinates are sent; both the granted and the denied
        // branch go on to load data.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(Action<List<String>> {
                    val lngAndLat = getLngAndLat()
                    initData(lngAndLat[0], lngAndLat[1])
                })
                .onDenied(Action<List<String>> { initData() })
                .start()
    }

    /**
     * Empty defaults stand for an unknown location; ads are requested before the countdown starts.
     */
    private fun initData(lng: String = "", lat: String = "") {
        val width = PhoneUtils.getDisplayWidth(this)
        val height = PhoneUtils.getDisplayHeight(this)
        mPresenter.getAdvertisement(width, height)
        mPresenter.initSplash(lng, lat)
        mPresenter.rangeTime(RANGE_TIME_JUMP)
    }

    /**
     * Called only from the granted-permission branch, so the lint check is suppressed.
     */
    @SuppressLint("MissingPermission")
    private fun getLngAndLat(): Array<String> {
        var latitude = ""
        var longitude = ""
        //获取地理位置管理器
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)

        //是否为网络位置控制器
        val isNetworkEnabled = locationManager
                .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
        LogUtils.d("LocationDev", "gpsProviderEnabled = " + isGpsEnabled + " networkProviderEnabled = " + isNetworkEnabled)
        // GPS is preferred, and only one provider is read: if GPS is on but has no cached fix, the
        // network provider is not tried and both values stay empty.
        if (isGpsEnabled) {
            val location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            if (location != null) {
                latitude = location.latitude.toString()
                longitude = location.longitude.toString()
            }
        } else if (isNetworkEnabled) {
            val location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            if (location != null) {
                latitude = location.latitude.toString()
                longitude = location.longitude.toString()
            }
        }
        LogUtils.d("LocationDev", "longitude = " + longitude + " latitude=" + latitude + " ")
        // Longitude comes first, matching the (lng, lat) order of initData.
        return arrayOf(longitude, latitude)
    }

    override fun getAdvertisementSuccess(list: List<AdvertiseModel>) {
        val advertiseList = ArrayList<AdvertiseFragment>()
        list.forEach({
            val newInstance = AdvertiseFragment.newInstance(it)
            // Tapping any ad skips straight to home.
            newInstance.setOnItemClickListener { gotoHome() }
            advertiseList.add(newInstance)
        })
        fragmentAdapter = BaseFragmentAdapter(advertiseList, supportFragmentManager).apply {
            // All pages are kept alive, so three ads give a limit of 3.
            viewPager.offscreenPageLimit = advertiseList.size
            viewPager.adapter = this
        }
    }

    override fun internalTimeSuccess(time: Int) {
        // Remaining seconds: at tick 2 the label shows 3.
        tvSkip.text = str(R.string.splash_skip, "${(RANGE_TIME_JUMP - time)}")
        rangeTime = time
        fragmentAdapter?.apply {
            // Page index is tick / 3 capped at the last page: with 2 ads, tick 4 gives 1 and tick
            // 9 gives 3, capped to 1.
            var currentItem = time / RANGE_TIME_CHANGE
            val maxItem = this.count - 1
            currentItem = Math.min(currentItem, maxItem)
            viewPager.setCurrentItem(currentItem, true)
        }
    }

    override fun gotoGuide() {
        GuideActivity.luanch(this)
    }

    override fun gotoHome() {
        LogUtils.d("NavDev", "SplashActivity gotoHome")
        MainActivity.launch(this)
        // First run: the channel picker opens over home until it has had its list.
        if (SPUtils.getInstance().getBoolean("sp_first_enter", true)) ChannelInitActivity.launch(this)
        // Finishing removes the splash so Back from home does not return to it.
        finish()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_splash
    }
}
