/*
 * An abstract MVP activity that shows a swipeable full-screen image gallery in a ViewPager, backed
 * by an ImagePreviewAdapter built from the subclass's getImgArray(). initView attaches the adapter
 * and a drag listener that fades the root background toward black as the drag percent changes,
 * then calls the startDrag or resetDrag hook. initData jumps to the position passed in the intent
 * and reports it through onImgSelected, which page changes also call. Leaving fades out, and
 * onDestroy closes the adapter's page.
 */
package com.zennorel.business.mvp

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.WindowManager
import cc.shinichi.library.view.HackyViewPager
import cc.shinichi.library.view.ImagePreviewAdapter

abstract class BaseImagePreviewActivity<V : BaseMvpView, T : BaseMvpPresenter<V>> :
    BaseMvpActivity<V, T>() {

    /**
     * Built on first access in initView, so getImgArray() must already return the full list by
     * then.
     */
    protected val mImagePreviewAdapter: ImagePreviewAdapter by lazy {
        ImagePreviewAdapter(this@BaseImagePreviewActivity, getImgArray())
    }
    /**
     * The lookup and !! require the layout with view_pager to be set before first use; after that
     * the result is cached.
     */
    protected val mViewPager: HackyViewPager by lazy { findViewById<HackyViewPager>(com.zennorel.business.R.id.view_pager)!! }
    private val mRootView: View by lazy { findViewById<View>(com.zennorel.business.R.id.root_view)!! }

    abstract fun getImgArray(): List<String>
   /**
    * onCreate below configures the status bar itself.
    */
   override  var dealStatusBar = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 21 and up, content is drawn behind a transparent status bar; on 19–20 only the
        // translucent flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
            //设置状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            val decorView = window.decorView;
            val option =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.systemUiVisibility = option;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.statusBarColor = Color.TRANSPARENT;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    override fun initView() {
        mViewPager.adapter = mImagePreviewAdapter

        mImagePreviewAdapter.setOnDragListener(object : ImagePreviewAdapter.OnDragListener {
            override fun onDragChange(percent: Float) {
                val mAlpha = convertPercentToBlackAlphaColor(percent)
                mRootView.setBackgroundColor(mAlpha)
                // A percent of 1 or more means the drag has ended (fully opaque); anything lower
                // means a drag is in progress.
                if (percent >= 1) {
                    resetDrag()
                } else {
                    startDrag()
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Defaults to the first image when the extra is missing; the start position is reported
        // directly so subclasses learn it without waiting for a page event.
        val position = intent.getIntExtra(EXTRA_IMG_POSITION, 0)
        mViewPager.setCurrentItem(position)
        onImgSelected(position)
    }

    /**
     * Empty hook called when a drag ends; subclasses override it.
     */
    open fun resetDrag() {

    }

    /**
     * Empty hook called on each drag update below full opacity.
     */
    open fun startDrag() {

    }

    override fun initListener() {
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }


            override fun onPageSelected(position: Int) {
                onImgSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    open fun onImgSelected(position: Int) {}

    /**
     * Routed through finish() so the fade transition also applies on back press.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun finish() {
        super.finish()
        // Must come after super.finish() to replace the default exit animation.
        overridePendingTransition(
            cc.shinichi.library.R.anim.fade_in,
            cc.shinichi.library.R.anim.fade_out
        )
    }

    override fun needSwipeBack(): Boolean {
        return  false;
    }

    override fun onDestroy() {
        super.onDestroy()
        mImagePreviewAdapter.closePage()
    }

    /**
     * 0.0f - 1.0f 转成 16进制 的黑色半透明
     */
    fun convertPercentToBlackAlphaColor(percent: Float): Int {
        // 安全稳定，百分比处理，限制区域
        val mPercent = Math.min(1f, Math.max(0f, percent))
        // Example: 0.5 gives 127, hex "7f", so the result is #7f000000.
        var mAlpha = (255 * mPercent).toInt()
        var stringAlpha = Integer.toHexString(mAlpha).toLowerCase()
        // Single-digit hex such as 5 (percent 0.02) becomes "05" so the string keeps the #AARRGGBB
        // form.
        if (stringAlpha.length < 2) {
            stringAlpha = "0$stringAlpha"
        }
        return Color.parseColor("#" + stringAlpha + "000000")
    }

    companion object {
        const val EXTRA_IMGS_ARRAY = "extra_imgs_array"
        const val EXTRA_IMG_POSITION = "extra_img_position"
    }


}
