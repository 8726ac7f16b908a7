/*
 * Provides TextView helpers that show or hide a count badge, place one compound drawable on a
 * chosen side, find a child TextView by id, and make one substring clickable. The overloads that
 * take a resource id load the drawable with ContextCompat and pass it to the matching Drawable
 * overload.
 */
package com.zennorel.core.ext

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible

/**
 * 设置红色标签
 */
fun TextView.setRedCount(count:Int){
    // A count of zero or less hides the view; a count of 99 or more is shown as "99".
    if(count>0){
        visible(this)
        text=if(count>=99)"99" else count.toString()
    }else{
        gone(this)
    }
}
/**
 * 设置左边的图标
 */
fun TextView.setLeftDrawable(resource: Int){
    // The !! throws if ContextCompat returns no drawable for the id.
    val drawable=ContextCompat.getDrawable(context,resource)!!
    setLeftDrawable(drawable)
}
/**
 * 设置上面的图标
 */
fun TextView.setToptDrawable(resource: Int){
    val drawable=ContextCompat.getDrawable(context,resource)!!
    setToptDrawable(drawable)
}

/**
 * 设置右边的图标
 */
fun TextView.setRightDrawable(resource: Int){
    val drawable=ContextCompat.getDrawable(context,resource)!!
    setRightDrawable(drawable)
}

/**
 * 设置下面的图标
 */
fun TextView.setBottomDrawable(resource: Int){
    val drawable=ContextCompat.getDrawable(context,resource)!!
    setBottomDrawable(drawable)
}
/**
 * Each side setter passes null for the other three sides, so it also clears any drawable already
 * set there; the drawable is sized to its intrinsic bounds.
 */
fun TextView.setLeftDrawable(drawable: Drawable){
    setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
}
fun TextView.setToptDrawable(drawable: Drawable){
    setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null)
}
fun TextView.setRightDrawable(drawable: Drawable?){
    setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)
}
fun TextView.setBottomDrawable(drawable: Drawable){
    setCompoundDrawablesWithIntrinsicBounds(null,null,null,drawable)
}

/**
 * Removes the drawables from all four sides at once.
 */
fun TextView.clearDrawable() {
    setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
}

/**
 * 根据当前view得到里面的标签
 */
fun View.findTextView(resource: Int):TextView{
    // The !! throws if no view with this id exists under the receiver.
    return this.findViewById(resource)!!
}

/**
 * 例如：
 * textView.clickSpan("请阅读并同意《用户协议》和《隐私协议》","《用户协议》") {
 * AwesomeQlyActivityManager.currentActivity()?.toast("点击电话")
 * }
 * 只能点击第一个找到文字
 */
fun TextView.clickSpan(content:String, heightText:String, block: () -> Unit){
    // indexOf finds only the first occurrence, so only that occurrence becomes clickable.
    val target = content.indexOf(heightText)
    val span = SpannableString(content)
    span.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            block()
        }
        // Uses the paint's link color and removes the underline that the default ClickableSpan
        // style adds.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }, target, target + heightText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    text = span
    // Without LinkMovementMethod, taps never reach the ClickableSpan. The transparent highlight
    // hides the background that is otherwise drawn on press.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
}
