package com.zennorel.core.util

object ListUtils {

    /** The ids joined with commas, e.g. [1, 2] gives "1,2". */
    fun intListToString(list: List<Int>): String = list.joinToString(",")
}
