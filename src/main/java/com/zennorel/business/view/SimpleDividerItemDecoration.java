/*
 * Gives every RecyclerView item, first and last included, the same fixed spacing on each side, and
 * draws nothing because onDrawOver is empty.
 */
package com.zennorel.business.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int right;
    private int top;
    private int buttom;

    public SimpleDividerItemDecoration(int left,int right,int top,int buttom){
        this.left=left;
        this.right=right;
        this.top=top;
        this.buttom=buttom;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The constructor takes left, right, top, bottom while Rect.set takes left, top, right,
        // bottom, so the values are reordered here.
        outRect.set(left,top,right,buttom);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

    }
}
