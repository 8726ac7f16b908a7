package com.zennorel.core.util

object CharacterUtil {

    /** True for the star entry ("★" or "☆") of the A-Z index bar. */
    @JvmStatic
    fun isStarCharacter(ch: String?): Boolean = ch == "★" || ch == "☆"
}
