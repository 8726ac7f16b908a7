/*
 * Nothing happens until bindScrollBack is called, once the RecyclerView is a descendant. That call
 * finds the first RecyclerView depth-first, then adds a bottom-end ImageView and a scroll
 * listener. On every scroll event the list's vertical scroll offset is compared with the list's
 * own height. The button appears once more than one list height has scrolled by and hides again
 * when the list returns above that.
 */
package com.zennorel.business.view.autoback;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennorel.business.R;

/**
 * Wraps a list (a RecyclerView child) and, once the list has scrolled more than one screen down,
 * shows a button in the bottom corner that scrolls it back to the top.
 */
public class AutoScrollBackLayout extends FrameLayout {
    private ImageView mBackButton;

    public AutoScrollBackLayout(Context context) {
        super(context);
    }

    public AutoScrollBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindScrollBack() {
        final RecyclerView recyclerView = findRecyclerView(this);
        // Returns early when no list is found or the button already exists, so repeated calls add
        // neither a second button nor a second scroll listener.
        if (recyclerView == null || mBackButton != null) {
            return;
        }
        // 16 dp converted to pixels; at density 3 that is 48 px on every side.
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        mBackButton = new ImageView(getContext());
        mBackButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_scroll_back_top));
        mBackButton.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        params.setMargins(margin, margin, margin, margin);
        // Added last among the children, so it draws above the list.
        addView(mBackButton, params);
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item without animation and hides the button at once.
                recyclerView.scrollToPosition(0);
                mBackButton.setVisibility(GONE);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // For example, a list 1000 px tall shows the button once the offset passes 1000 px
                // and hides it at 1000 or below.
                boolean far = rv.computeVerticalScrollOffset() > rv.getHeight();
                mBackButton.setVisibility(far ? VISIBLE : GONE);
            }
        });
    }

    private static RecyclerView findRecyclerView(View view) {
        // The search runs depth-first over children in index order, so the first RecyclerView
        // found is used, even one nested inside another group.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
