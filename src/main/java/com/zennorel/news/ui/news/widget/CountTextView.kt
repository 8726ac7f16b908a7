/*
 * A text view that keeps an integer count and displays it, calling invisible() whenever the count
 * is zero and otherwise showing the number with visible(); addCount and minCount both step by one
 * through setCount.
 */
package com.zennorel.news.ui.news.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

import com.zennorel.core.commonext.invisible
import com.zennorel.core.commonext.visible

class CountTextView : AppCompatTextView {

    private var mCount = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setCount(count:Int){
        mCount = count
        // Only exactly zero hides the view, so a negative count reached through minCount, such as
        // -1, is still shown.
        if (mCount==0){
            invisible()
        }
        else{
            text = mCount.toString()
            visible()
        }
    }

    fun addCount(){
        setCount(mCount+1)
    }

    fun minCount(){
        setCount(mCount-1)
    }
}
