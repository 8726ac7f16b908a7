/*
 * A StateView is placed over content by one of the inject methods and stays GONE until a show
 * call. Each state's layout is inflated from its resource on first use, kept in its field and
 * reused on later calls. show hides the other children, makes the layer visible and brings it to
 * the front. showContent only hides the layer and leaves the inflated layouts in place for the
 * next show.
 */
package com.zennorel.business.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A layer laid over a screen's content that shows a loading, empty or error layout (each set by
 * resource) and hides itself for the content. Tapping the empty or error layout calls its listener.
 */
public class StateView extends FrameLayout {

    public interface OnEmptyClickListener {
        void onEmptyClick();
    }

    public interface OnErrorClickListener {
        void onErrorClick();
    }

    /**
     * Read at the first show of each state. A later change does not replace a view that is already
     * inflated, so set these before that call.
     */
    private int mLoadingResource;
    private int mRetryResource;
    private int mEmptyResource;
    /**
     * Stays null until the matching state is first shown.
     */
    private View mLoadingView;
    private View mRetryView;
    private View mEmptyView;
    private OnEmptyClickListener mEmptyClickListener;
    private OnErrorClickListener mErrorClickListener;

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
        // A clickable layer takes the touches that land on it, so the content beneath does not get
        // them while a state is shown.
        setClickable(true);
    }

    /**
     * Over the activity's content view.
     */
    public static StateView inject(Activity activity) {
        // android.R.id.content is the FrameLayout that holds the activity's layout, so this call
        // takes the overlay branch.
        return inject((ViewGroup) activity.findViewById(android.R.id.content));
    }

    /**
     * Over the given view: inside it when it is a frame-like group, otherwise the view is wrapped
     * in a FrameLayout in its parent together with the StateView. Null when there is no view.
     */
    public static StateView inject(View view) {
        if (view == null) {
            return null;
        }
        StateView stateView = new StateView(view.getContext());
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // FrameLayout and RelativeLayout stack a MATCH_PARENT child over the others, so the
        // StateView can be added inside them directly. A ViewGroup with no parent also takes this
        // branch, since there is no parent to hold a wrapper.
        boolean overlays = view instanceof FrameLayout || view instanceof RelativeLayout;
        if (overlays || (view instanceof ViewGroup && view.getParent() == null)) {
            ((ViewGroup) view).addView(stateView, match);
        } else {
            // Any other view is swapped in its parent for a FrameLayout that holds the view and
            // the StateView. The wrapper gets the same index and layout params, so the parent's
            // layout does not change.
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The view must leave its parent before it can be added to the wrapper, because a view
            // has only one parent.
            parent.removeView(view);
            FrameLayout wrapper = new FrameLayout(view.getContext());
            wrapper.addView(view, match);
            wrapper.addView(stateView, match);
            parent.addView(wrapper, index, params);
        }
        return stateView;
    }

    public void setLoadingResource(int layoutRes) {
        mLoadingResource = layoutRes;
    }

    public void setRetryResource(int layoutRes) {
        mRetryResource = layoutRes;
    }

    public void setEmptyResource(int layoutRes) {
        mEmptyResource = layoutRes;
    }

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        mEmptyClickListener = listener;
    }

    public void setOnErrorClickListener(OnErrorClickListener listener) {
        mErrorClickListener = listener;
    }

    /**
     * Casts the layout params to MarginLayoutParams; a FrameLayout or RelativeLayout parent
     * supplies params of that kind.
     */
    public void setTopMargin(int topMargin) {
        ((MarginLayoutParams) getLayoutParams()).topMargin = topMargin;
        requestLayout();
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void showLoading() {
        mLoadingView = show(mLoadingView, mLoadingResource);
    }

    public void showEmpty() {
        mEmptyView = show(mEmptyView, mEmptyResource);
        // The click handler reads mEmptyClickListener when the view is tapped, so a listener set
        // after showEmpty still takes effect. Without a listener the tap is ignored.
        mEmptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmptyClickListener != null) {
                    mEmptyClickListener.onEmptyClick();
                }
            }
        });
    }

    public void showError() {
        mRetryView = show(mRetryView, mRetryResource);
        mRetryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mErrorClickListener != null) {
                    mErrorClickListener.onErrorClick();
                }
            }
        });
    }

    /**
     * Inflates the state's layout on first use and shows it alone.
     */
    private View show(View view, int layoutRes) {
        if (view == null) {
            // This is inflated against this view to get its layout params but not attached, then
            // added explicitly, so the returned reference is the layout's root.
            view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
            addView(view);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == view ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
        // bringToFront keeps the layer above any children added to the same parent after inject.
        bringToFront();
        return view;
    }
}
