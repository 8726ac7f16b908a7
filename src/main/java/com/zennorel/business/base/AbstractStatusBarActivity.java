/*
 * Base activity that draws a tinted status bar, on API 19 and above, through a lazily built
 * SystemBarTintManager, and pads or shifts content to leave room for it. onCreate first sets up
 * swipe-back when needSwipeBack() allows it, so a manager built afterwards attaches to the
 * swipe-back layout rather than the decor view. It also records the activity in ActivityStack, and
 * onDestroy removes it. hideStatusBar writes the shared static bar heights, and onPostCreate can
 * rebuild the manager for full-screen picture screens.
 */
package com.zennorel.business.base;

import android.annotation.TargetApi;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.appcompat.R;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zennorel.business.view.swipeback.SwipeBackActivityBase;
import com.zennorel.business.view.swipeback.SwipeBackActivityHelper;
import com.zennorel.business.view.swipeback.SwipeBackLayout;
import com.zennorel.core.util.SystemBarTintManager;

public abstract class AbstractStatusBarActivity extends AppCompatActivity implements SwipeBackActivityBase {
    private View mContentView;
    /**
     * These are static, so they are shared by every activity of the app. Only hideStatusBar writes
     * them, and they stay 0 until some activity has called it.
     */
    protected static int statusBarHeight;
    protected static int actionBarHeight;
    //是否全面屏显示图片界面
    protected boolean isSupportFullScreenShowPicture = false;

    protected SystemBarTintManager mTintManager;

    protected boolean isLollipopOrOver(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Reading the config creates the tint manager first if none exists, so this can be called at
     * any time after onCreate.
     */
    public SystemBarTintManager.SystemBarConfig getSystemBarConfig() {
        initTintManagerIfNeed();
        return mTintManager.getConfig();
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static int getActionBarHeight() {
        return actionBarHeight;
    }

    /**
     * 初始化 SystemBarTintManager
     */
    protected void initTintManagerIfNeed() {
        // mTintManager is set before the default colour and padding steps, and both of those call
        // back into this method. Once it is set, those nested calls return at once. Without a
        // swipe-back layout, the manager is built on the window's decor view.
        if (mTintManager == null) {
            if (isAllowTranslucentStatusOrNavigation()) {
                setTranslucentStatus(true);
            }
            if (getSwipeBackLayout() != null)
                mTintManager = new SystemBarTintManager(this, getSwipeBackLayout());
            else
                mTintManager = new SystemBarTintManager(this, (ViewGroup) getWindow().getDecorView());
            setDefaultStatusBarTintColor();
            setDefaultContentViewPadding();
        }
    }

    /**
     * Enabling the tint first guarantees mTintManager exists. The alpha is then forced to fully
     * opaque.
     */
    public void setStatusBarTintColor(int color) {
        setStatusBarTintEnabled(true);
        mTintManager.setTintColor(color);
        mTintManager.setTintAlpha(1.0f);
    }

    protected void setDefaultStatusBarTintColor() {
        setStatusBarTintColor(getResources().getColor(android.R.color.black));
    }

    /**
     * Calling setStatusBarTintEnabled first ensures mTintManager is not null before it is used.
     */
    protected void setStatusBarTintColor(int color, float alpha) {
        setStatusBarTintEnabled(true);
        mTintManager.setTintColor(color);
        mTintManager.setTintAlpha(alpha);
    }

    protected void setStatusBarTintEnabled(boolean enabled) {
        initTintManagerIfNeed();
        if (mTintManager != null)
            mTintManager.setStatusBarTintEnabled(enabled);
    }

    /**
     * When the tint is on and the system reports a status bar, the content is padded by that bar's
     * height, for example 24 px gives a top padding of 24. Otherwise the current top padding is
     * applied again, which leaves the view unchanged.
     */
    protected void setDefaultContentViewPadding() {
        if (!isAllowTranslucentStatusOrNavigation()) {
            return;
        }
        initTintManagerIfNeed();

        //贴边状态，需要contentView获得预留出的statusBar位置
        if (mContentView == null)
            mContentView = findViewById(android.R.id.content);
        if (mContentView != null) {
            int paddingTop = mContentView.getPaddingTop();
            int statusBarHeight = 0;
            SystemBarTintManager.SystemBarConfig mConfig = mTintManager.getConfig();
            //系统没有statusBar时，也尝试置入了预留位置，则让预留位置无效。或者已关闭它
            if (mTintManager.isStatusBarTintEnabled() && mTintManager.isStatusBarAvailable()) {
                statusBarHeight = mConfig.getStatusBarHeight();
            } else {
                statusBarHeight = paddingTop;
            }

            setContentViewPaddingTop(statusBarHeight);
        }
    }

    /**
     * Only the top padding is replaced; left, right and bottom are read back and kept. Nothing
     * happens below API 19 or when the manager reports no status bar.
     */
    protected void setContentViewPaddingTop(int paddingTop) {
        if (!isAllowTranslucentStatusOrNavigation()) {
            return;
        }
        initTintManagerIfNeed();
        if (!mTintManager.isStatusBarAvailable()) {
            return;
        }

        //贴边状态，需要contentView获得预留出的statusBar位置
        if (mContentView == null)
            mContentView = findViewById(android.R.id.content);
        if (mContentView != null) {
            int leftPadding = this.mContentView.getPaddingLeft();
            int rightPadding = this.mContentView.getPaddingRight();
            int bottomPadding = this.mContentView.getPaddingBottom();

            this.mContentView.setPadding(leftPadding, paddingTop, rightPadding, bottomPadding);
        }
    }

    /**
     * 判断当前android系统版本是否允许silde back全屏:可以全屏显示到状态栏，（和被系统navigation bar弹出的表面）
     *
     * @return
     */
    public static boolean isAllowTranslucentStatusOrNavigation() {
        // True on API 19 (KitKat) and above. Every padding and translucency step in this class is
        // skipped below that level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window. The result is the requested state on
     * API 19 and above, and false below it, whatever the flag was before.
     */
    @TargetApi(19)
    protected boolean setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
            return on;
        } else {
            return false;
        }
    }

    /**
     * Passing true clears the manual status-bar padding, so the layout's own system-window fitting
     * provides the inset and the space is not reserved twice.
     */
    protected void setFitsSystemWindowsForTranslucentBar(View mContentLayout, boolean b) {
        if (isAllowTranslucentStatusOrNavigation()) {
            mContentLayout.setFitsSystemWindows(b);
            if (b) {
                //当可自适应状态栏，意味着状态栏可出现。
                setContentViewPaddingTop(0);
            }
        }
    }

    /**
     * Turns off the tint and clears the reserved padding. On API 21 and above it also makes the
     * real status bar transparent, so content runs underneath it. The toolbar is then pushed down
     * by the action bar height, when the theme overlays the action bar, plus the status bar
     * height. For example, 56 px plus 24 px gives a top margin of 80. The toolbar's layout params
     * must be MarginLayoutParams, or the cast fails.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void hideStatusBar(Toolbar toolbar) {
        int marginTopOfSchema = 0;
        setStatusBarTintEnabled(false);
        //清理4.+ 状态栏预留位置
        setContentViewPaddingTop(0);
        if (isLollipopOrOver()) {
            setTranslucentStatus(true);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        int[] attrs = {
                R.attr.windowActionBarOverlay,
                R.attr.actionBarSize
        };
        // The two attributes are read by index in the order of attrs: 0 is the overlay flag and 1
        // is actionBarSize. The TypedArray is recycled as soon as both are read.
        TypedArray a = obtainStyledAttributes(attrs);
        boolean isActionBarOverlay = a.getBoolean(0,
                false);
        actionBarHeight = a.getDimensionPixelSize(1, 0);
        a.recycle();
        if (isActionBarOverlay) {
            marginTopOfSchema += actionBarHeight;
        }

        // This test is true on API 19 and above. getSystemBarConfig reuses the manager that
        // setStatusBarTintEnabled already created.
        if (isAllowTranslucentStatusOrNavigation() ||isLollipopOrOver() ) {
            statusBarHeight = getSystemBarConfig().getStatusBarHeight();
            marginTopOfSchema += statusBarHeight;
        }
        ((ViewGroup.MarginLayoutParams) toolbar
                .getLayoutParams()).topMargin = marginTopOfSchema;
    }

    private SwipeBackActivityHelper mHelper;
    /**
     * Subclasses return false to skip swipe-back. getSwipeBackLayout then returns null, and the
     * tint manager is built on the window's decor view.
     */
    public boolean needSwipeBack() {
        return true;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needSwipeBack()) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
        }
        //打个快照,Activity 添加堆栈
        ActivityStack.newInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.newInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        if(mHelper!=null) {
            return mHelper.getSwipeBackLayout();
        }else {
            return null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(mHelper!=null){
            mHelper.onPostCreate();
        }
        // For full-screen picture screens, any manager created earlier is discarded and its status
        // bar view removed. A new one is then built after the swipe-back helper's post-create
        // step. The flag must therefore be set before onPostCreate runs.
        if (isSupportFullScreenShowPicture) {
            if (mTintManager != null) {
                mTintManager.removeStatusBarView();
                mTintManager = null;
            }
            initTintManagerIfNeed();
        }
    }
}
