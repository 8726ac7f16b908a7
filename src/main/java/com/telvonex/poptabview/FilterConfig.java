/*
 * Holds integer constants: popup-window style codes 0 to 2, and a separate pair of single and
 * multiple filter selection modes.
 */
package com.telvonex.poptabview;

public class FilterConfig {

    public static final int TYPE_POPWINDOW_SINGLE = 0;//POPWINDOW单选样式
    public static final int TYPE_POPWINDOW_LINKED = 1;//POPWINDOW联动样式
    public static final int TYPE_POPWINDOW_SORT = 2;//POPWINDOW排序样式

    public static final int FILTER_TYPE_SINGLE = 1;//单选
    public static final int FILTER_TYPE_MUTIFY = 2;//多选

}
