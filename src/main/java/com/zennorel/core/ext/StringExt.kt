/*
 * Provides string helpers: reading an asset file into one string, checking for digits only,
 * copying to the clipboard, stripping spaces and newlines, and building SpannableStrings that
 * color keyword matches or turn em tags into font tags. The keyword highlighters lowercase both
 * the text and each keyword, so matching ignores case, and they apply the match positions found in
 * the lowercased copy to the original text.
 */
package com.zennorel.core.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.zennorel.core.util.UIUtil
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 *读取在assets的某个文件数据
 */
fun String.getAssetsToString(context: Context):String{
    val stringBuilder=StringBuilder()
    try {
        val assetManager=context.assets
        // Lines are appended without separators, so line breaks are lost. An IOException is
        // printed and whatever was read before it is returned.
        val br=BufferedReader(InputStreamReader(assetManager.open(this)))
        while (true){
            val line=br.readLine() ?: break
            stringBuilder.append(line)
        }
        br.close()
    }catch (e: IOException){
        e.printStackTrace()
    }
    return stringBuilder.toString()
}

/**
 * 判断一个字符串是否都为数字
 */
fun String.isNumeric(): Boolean {
    // The pattern allows zero digits, so "" returns true, while "12a" returns false.
    val pattern = Pattern.compile("[0-9]*")
    return pattern.matcher(this).matches()
}

/**
 * 复制到剪切板
 */
fun String.ClipData(){
    val cm=UIUtil.getContext()
        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Sets a plain-text clip labelled "text" through the clipboard service obtained from UIUtil's
    // context.
    cm.setPrimaryClip(ClipData.newPlainText("text",this))
}

/**
 * 去除空格换行
 */
fun String.replaceTrim():String=this.replace(" ","").replace("\n","")

/**
 * description:获取高亮化文本内容 并设置相应的文字颜色
 */
fun String.getSearchHighLightSpan(keyword: String, highLightColor: Int =android.R.color.holo_red_light.color() ): SpannableString {
    val ss = SpannableString(this)
    // Pattern.quote makes the keyword literal, so "c++" matches as typed. For example, "Hello
    // hello" with "HELLO" gets spans at 0–5 and 6–11.
    val pattern = Pattern.compile(Pattern.quote(keyword.toLowerCase()))
    val matcher: Matcher = pattern.matcher(toLowerCase())
    while (matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()
        ss.setSpan(ForegroundColorSpan(highLightColor),start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return ss
}

/**
 * description:获取高亮化文本内容 并设置相应的文字颜色
 */
fun String.getSearchHighLightSpan(list:List<String>?,highLightColor: Int=android.R.color.holo_red_light.color()):SpannableString{
    val ss= SpannableString(this)
    // A null list returns an unstyled copy; each item adds its own spans, so overlapping matches
    // stack.
    if(list!=null){
        for(item in list){
            val pattern = Pattern.compile(Pattern.quote(item.toLowerCase()))
            val matcher: Matcher = pattern.matcher(toLowerCase())
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                ss.setSpan(ForegroundColorSpan(highLightColor), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
    return ss
}

/**
 * description:获取高亮化文本内容 将<em>标签替换为固定颜色的字体标签
 */
fun String.getSearchHighLightSpan(highLightColor: Int=android.R.color.holo_red_light.color()):SpannableString{
    // The em tags are swapped for font tags before Html.fromHtml parses the result, so the color
    // comes from the tag.
    val iReplace=this.replace("<em>","<font color='#e54a19'>").replace("</em>","</font>")
    return SpannableString(Html.fromHtml(iReplace))
}

/**
 * Java-callable form of the clipboard copy, with the text as an argument.
 */
@JvmName("clipDataOf")
fun ClipData(text: String) = text.ClipData()

/**
 * Java-callable form of the single-keyword highlighter.
 */
@JvmName("getSearchHighLightSpanOf")
fun getSearchHighLightSpan(text: String, keyword: String, highLightColor: Int = android.R.color.holo_red_light.color()): SpannableString =
    text.getSearchHighLightSpan(keyword, highLightColor)
