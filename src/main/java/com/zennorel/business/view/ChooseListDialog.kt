/*
 * Builds a single-choice list dialog: the Builder collects settings, and create() puts a
 * RecyclerView backed by ListAdapter inside an AlertDialog, then wraps the result. The adapter's
 * checkPosition holds the selected index. Row clicks, radio clicks and the positive button all
 * read or write it. Nothing appears until show() is called on the object that create() returns.
 */
package com.zennorel.business.view

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.text.TextWatcher
import android.widget.RadioButton
import android.widget.TextView
import com.zennorel.business.R
import com.zennorel.core.commonext.visible
import com.zennorel.core.commonext.gone
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.core.ext.dpToPx
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 单选列表的Dialog
 */
class ChooseListDialog(var dialog: AlertDialog) {
    /**
     * Shows the AlertDialog that create() already built; calling it again reuses the same dialog
     * and adapter state.
     */
    fun show() {
        dialog.show()
    }

    /**
     * For the positive button, which is the selected row index; for the negative button, it is the
     * button id that the dialog passes in.
     */
    interface OnInputButtonClickListener {
        fun onClick(dialog: DialogInterface, which: Int)
    }

    /**
     * 建造者模式
     */
    class Builder(var context: Context) {
        private var title: String? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var positiveListener: OnInputButtonClickListener? = null
        private var negativeListener: OnInputButtonClickListener? = null
        private var inputText: String? = null//默认值
        private var hintText: String? = null//提示语
        private var textWatcher: TextWatcher? = null//文本监听器
        private var inputType = InputType.TYPE_CLASS_TEXT//输入的类型
        private var dismissListener: DialogInterface.OnDismissListener? = null//dialog关闭的监听器
        /**
         * Receives the clicked row index, that row's text and the dialog, so the caller can
         * dismiss it or read the choice immediately.
         */
        private var onItemClick: ((index: Int, text: String, dialog: AlertDialog) -> Unit)? = null
        /**
         * setItems replaces this reference and addItems appends to whichever list is current, so
         * calling addItems after setItems changes the caller's own list.
         */
        private var data = mutableListOf<String>()
        private var cancelable: Boolean = true
        private var canceledOnTouchOutside: Boolean = true
        /**
         * The default 0 preselects the first row; an index outside the list leaves no row checked,
         * and the positive button then shows a toast instead of calling back.
         */
        private var checkIndex: Int = 0
        private var showCheckBox = true//是否显示checkbox
        private var showContextStyle = false//是否使用右键展示风格
        /**
         * 是否进行黑科技操作
         */
        private var needHackDialog: Boolean = false

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun title(resId: Int): Builder {
            val str = context.getString(resId)
            return title(str)
        }

        fun negative(text: String, listener: OnInputButtonClickListener): Builder {
            this.negativeText = text
            this.negativeListener = listener
            return this
        }

        fun needHack(needHackDialog: Boolean): Builder {
            this.needHackDialog = needHackDialog
            return this
        }

        fun negative(resId: Int, listener: OnInputButtonClickListener): Builder {
            val str = context.getString(resId)
            return negative(str, listener)
        }

        fun positive(text: String, listener: OnInputButtonClickListener): Builder {
            this.positiveText = text
            this.positiveListener = listener
            return this
        }

        fun positive(resId: Int, listener: OnInputButtonClickListener): Builder {
            val str = context.getString(resId)
            return positive(str, listener)
        }


        fun cancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun canceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        fun inputText(text: String): Builder {
            this.inputText = text
            return this
        }

        fun hintText(res: Int): Builder {
            var str = context.getString(res)
            return hintText(str)
        }

        fun hintText(hint: String): Builder {
            this.hintText = hint
            return this
        }

        fun inputType(type: Int): Builder {
            this.inputType = type
            return this
        }

        fun dismissListener(listener: DialogInterface.OnDismissListener): Builder {
            this.dismissListener = listener
            return this
        }

        /**
         * Stores the given list itself, not a copy, and the adapter later shares it.
         */
        fun setItems(items: MutableList<String>): Builder {
            this.data = items
            return this
        }

        fun setOnItemClick(onItemClick: (index: Int, text: String, dialog: AlertDialog) -> Unit): Builder {
            this.onItemClick = onItemClick
            return this
        }

        fun addItems(items: List<String>): Builder {
            this.data.addAll(items)
            return this
        }

        /**
         * 是否显示选择框
         */
        fun showCheckbox(isShow: Boolean): Builder {
            this.showCheckBox = isShow
            return this
        }

        /**
         * 设置初始选中项
         */
        fun setCheckIndex(checkIndex: Int): Builder {
            this.checkIndex = checkIndex
            return this
        }


        fun showContextStyle(isShow: Boolean): Builder {
            this.showContextStyle = isShow
            return this
        }

        fun create(): ChooseListDialog {
            //初始化列表
            var recycler = RecyclerView(context)
            recycler.toSimpleLinearLayout(context, true)
            var ad = ListAdapter(data, showCheckBox, showContextStyle)
            // Set before the adapter is attached, so the first binding already shows this row as
            // checked.
            ad.checkPosition = checkIndex//初始选中项
            recycler.adapter = ad
            // Only the title, list, buttons, cancel settings, dismiss listener and row callback are
            // applied. The other builder fields are not read here.
            var builder = AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(recycler)
                    .setCancelable(cancelable)
                    .setOnDismissListener(dismissListener)
            //加入确定按钮
            positiveListener?.let { listener ->
                builder.setPositiveButton(positiveText) { dia: DialogInterface, i: Int ->
                    //回调
                    if (ad.checkPosition >= 0 && ad.checkPosition < ad.arrays.size) {
                        // With 3 items and checkPosition 1, the listener gets onClick(dia, 1);
                        // with checkPosition 3 or -1, the toast below shows, and the dialog still
                        // closes because AlertDialog buttons dismiss on click.
                        listener.onClick(dia, ad.checkPosition)
                    } else {
                        ToastUtils.showLong(R.string.please_select_one)
                    }
                }
            }
            //加入取消按钮
            negativeListener?.let { listener ->
                builder.setNegativeButton(negativeText) { dia: DialogInterface, i: Int -> listener.onClick(dia, i) }
            }
            val dialog = builder.create()
            // Touching outside cancels only when the dialog is cancelable at all; for example,
            // cancelable false with canceledOnTouchOutside true gives false.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside)
            //为recycler添加点击事件
            ad.setOnItemChildClickListener { _, _, position ->
                ad.checkPosition = position
                // Rebinds every row so the previously checked radio button clears and only the new
                // position stays checked.
                ad.notifyDataSetChanged()
                // data is the same list the adapter shows, so position indexes the clicked text;
                // the callback runs after the selection has been updated.
                onItemClick?.invoke(position, data[position], dialog)
            }
            //////////////////初始化完毕////////////////////
            return ChooseListDialog(dialog)
        }
    }

    /**
     * 支持一个是否显示checkbox的单选adapter
     */
    class ListAdapter(var arrays: MutableList<String>, val showCheckbox: Boolean = true, var showContextStyle: Boolean = false) : BaseQuickAdapter<String, BaseViewHolder>(if (showContextStyle) R.layout.list_context_menu_item_layout else R.layout.single_choise_adapter_layout, arrays) {
        /**
         * Shared selection index, read by convert for the check state and by the positive button
         * in create(); create() overwrites this default.
         */
        var checkPosition = 0//被选中的位置

        /**
         * Binds one row. The context-menu layout gets only its title and click target, while the
         * normal layout also gets its radio button state.
         */
        override fun convert(helper: BaseViewHolder?, item: String?) {
            if (helper != null) {
                var title = helper.getView<TextView>(R.id.tv_title)
                title.text = item
                // Routes taps on the whole row to the child-click listener that create() installs,
                // which updates the selection and fires onItemClick.
                helper.addOnClickListener(R.id.root_layout)
                if (!showContextStyle) {
                    var radioBtn = helper.getView<RadioButton>(R.id.checkbox)
                    if (showCheckbox) {
                        radioBtn.visible()
                    } else {
                        radioBtn.gone()//隐藏之后，为重复利用item，需要重置paddingLeft
                        // Indents the title by 9dp when the radio button is hidden.
                        title.setPadding(9.dpToPx(), 0, 0, 0)
                    }
                    //处理状态
                    radioBtn.isChecked = helper.layoutPosition == checkPosition
                    // Tapping the radio itself changes the selection but does not go through the
                    // row listener, so onItemClick is not called in this path.
                    radioBtn.setOnClickListener {
                        checkPosition = helper.layoutPosition
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
