// Stand-in for BigImageViewPager's ImagePreviewAdapter (not served here, and the app uses a fork's
// (Activity, List<String>) form): one page per image URL, loaded with Glide to fit the screen. A
// vertical drag moves the image and reports the background opacity (1 = undragged, less as the drag
// grows) to the OnDragListener; let go past a sixth of the height it closes the activity, else the
// image springs back.
package cc.shinichi.library.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    public interface OnDragListener {
        void onDragChange(float percent);
    }

    public interface OnImageLongClickListener {
        boolean onLongClick(View view, int position);
    }

    private final Activity mActivity;
    private final List<String> mImages;
    private final SparseArray<ImageView> mPages = new SparseArray<>();
    private OnDragListener mOnDragListener;
    private OnImageLongClickListener mOnImageLongClickListener;

    public ImagePreviewAdapter(Activity activity, List<String> images) {
        mActivity = activity;
        mImages = images;
    }

    public void setOnDragListener(OnDragListener listener) {
        mOnDragListener = listener;
    }

    /** Long presses on a page's image go to the listener with that page's position. */
    public void setOnImageLongClickListener(OnImageLongClickListener listener) {
        mOnImageLongClickListener = listener;
    }

    /** Stops the image loads of the pages still alive; called when the preview closes. */
    public void closePage() {
        if (mActivity.isDestroyed()) {
            mPages.clear();
            return;
        }
        for (int i = 0; i < mPages.size(); i++) {
            Glide.with(mActivity).clear(mPages.valueAt(i));
        }
        mPages.clear();
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        DragLayout page = new DragLayout(mActivity);
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        page.mImage = imageView;
        Glide.with(mActivity).load(mImages.get(position)).into(imageView);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnImageLongClickListener != null && mOnImageLongClickListener.onLongClick(v, position);
            }
        });
        mPages.put(position, imageView);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        DragLayout page = (DragLayout) object;
        if (!mActivity.isDestroyed()) {
            Glide.with(mActivity).clear(page.mImage);
        }
        mPages.remove(position);
        container.removeView(page);
    }

    private void reportDrag(float percent) {
        if (mOnDragListener != null) {
            mOnDragListener.onDragChange(percent);
        }
    }

    private class DragLayout extends FrameLayout {
        ImageView mImage;
        private final int mTouchSlop;
        private float mDownX, mDownY;
        private boolean mDragging;

        DragLayout(Context context) {
            super(context);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                    mDragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getRawY() - mDownY;
                    if (!mDragging && ev.getPointerCount() == 1 && Math.abs(dy) > mTouchSlop
                            && Math.abs(dy) > Math.abs(ev.getRawX() - mDownX)) {
                        mDragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (mDragging) {
                        mImage.setTranslationY(dy);
                        reportDrag(1f - Math.min(1f, Math.abs(dy) / getHeight()));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        mDragging = false;
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP
                                && Math.abs(ev.getRawY() - mDownY) > getHeight() / 6f) {
                            mActivity.finish();
                        } else {
                            mImage.animate().translationY(0f).setDuration(200).start();
                            reportDrag(1f);
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
