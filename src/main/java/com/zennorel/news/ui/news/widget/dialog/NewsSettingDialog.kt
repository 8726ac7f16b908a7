/*
 * A dialog of actions for a news article: share by email, collect, complain, lose interest, copy
 * the URL and cancel. It also has an optional font-size control. The constructor flags decide
 * whether the collect row, the font row and the lost-interest row are made visible. The font
 * position is read from SPUtils under "sp_web_text_size" when the dialog opens, and every change
 * is passed to the listener and saved under that key. Collect and complain run only when
 * FYNewsApplication reports a login. The selected state of the collect row records whether the
 * article is collected.
 */
package com.zennorel.news.ui.news.widget.dialog

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.SeekBar
import android.widget.TextView

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.font.FontSizeSettingView
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.buttomStyle
import com.zennorel.core.ext.str
import com.zennorel.core.ext.setToptDrawable
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

class NewsSettingDialog  constructor(context: BaseMvpActivity<*,*>, var mListener: OnSettingListener, show_font: Boolean = false, show_interst: Boolean = true, showCollect: Boolean = true) : Dialog(context), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // Renamed getter avoids clashing with Dialog.getContext()
    @get:JvmName("getContext_2")
    var context : BaseMvpActivity<*,*>
    val mTvCollect: TextView
    val fontSetting: FontSizeSettingView
    /**
     * Holds whatever setPosition last stored, and starts at 0.
     */
    var click_position = 0


    init{
        this.context = context
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_news_detail_setting,null)
        setContentView(view)
        buttomStyle()
        mTvCollect = view.findViewById<View>(R.id.tv_collect) as TextView
        fontSetting = view.findViewById(R.id.font_setting)
        // Restores the saved font position, or uses 2 when nothing has been saved yet.
        fontSetting.setCurrentPosition(SPUtils.getInstance().getInt("sp_web_text_size", 2))

        fontSetting.addListener(object : FontSizeSettingView.OnSelectPositionChangeListener {
            override fun onChange(position: Int) {

                // The listener is told first and the new position is saved afterwards, so the next
                // dialog opens at this size.
                mListener.onFontChange(position)
                SPUtils.getInstance().put("sp_web_text_size", position)
            }
        })

        view.findViewById<View>(R.id.tv_share_email).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_complain).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_copy_url).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(this)

        // The collect row only gets a click listener when it is shown.
        mTvCollect.setVisible(showCollect)
        if (showCollect){
            mTvCollect.setOnClickListener(this)
        }

        // The font controls are only made visible when show_font is true. Otherwise their layout
        // visibility is left unchanged.
        if (show_font){
            fontSetting.visible()
            view.findViewById<View>(R.id.llt_font_line).visible()
        }

        // The lost-interest row is shown and wired only when show_interst is true.
        if (show_interst){
            val tv_lost_interest = view.findViewById<View>(R.id.tv_lost_interest)
            tv_lost_interest.visible()
            tv_lost_interest.setOnClickListener(this)
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_share_email->{
                mListener.onNewsEmail()

            }

            // mTvCollect.isSelected serves as the current state: an unselected row collects and a
            // selected row cancels. setCollectState then flips the icon, text and selection. The
            // dialog stays open.
            R.id.tv_collect->{
                if (FYNewsApplication.instance.checkLogin()){
                    if (!mTvCollect.isSelected){
                        mListener.onNewsCollect()
                        setCollectState(1)
                    }else{
                        mListener.onNewsCancelCollect()
                        setCollectState(0)

                    }

                }
            }

            // Complaining needs a login, and it is the only listener action here that also
            // dismisses the dialog.
            R.id.tv_complain->{
                if (FYNewsApplication.instance.checkLogin()){
                    mListener.onNewsComplain()
                    dismiss()

                }
            }

            // The listener is notified, but the dialog stays open.
            R.id.tv_lost_interest->{
                mListener.onNewsLostInterest()

            }

            R.id.tv_copy_url->{
                mListener.onCopyUrl()
                // The toast follows the listener call, on the assumption that onCopyUrl has placed
                // the URL on the clipboard.
                ToastUtils.showShort(R.string.copied_to_the_clipboard)
            }

            R.id.tv_cancel->{
                dismiss()
            }

        }
    }

    /**
     * Any state other than 0 counts as collected, so 2 behaves like 1. Callers can use this to set
     * the initial state before showing the dialog.
     */
    fun setCollectState(state:Int){
        if (state == 0){
            mTvCollect.setToptDrawable(R.drawable.icon_collect)
            mTvCollect.isSelected = false
            mTvCollect.text = R.string.collect.str()
        }
        else{
            mTvCollect.setToptDrawable(R.drawable.icon_collected)
            mTvCollect.isSelected = true
            mTvCollect.text = R.string.cancel_collect.str()

        }
    }

    /**
     * SeekBar progress is 0-based while saved positions are offset by one, so progress 1 is sent
     * and stored as 2.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        mListener.onFontChange(progress + 1)
        SPUtils.getInstance().put("sp_web_text_size", progress + 1)


    }

    fun setPosition(position:Int){
        click_position = position
    }

    /**
     * Touch start and stop need no handling, since every progress change is already saved in
     * onProgressChanged.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }

    /**
     * Callbacks for every action in the dialog. Only onNewsComplain is followed by a dismiss.
     */
    interface OnSettingListener {
        fun onFontChange( font_size: Int)

        fun onNewsComplain()

        fun onNewsEmail()

        fun onNewsCollect()

        fun onNewsCancelCollect()

        fun onNewsLostInterest()

        fun onCopyUrl()

    }
}
