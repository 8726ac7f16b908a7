package com.zennorel.core

/**
 * App-wide settings of the library layers.
 */
object Config {
    /** Host of relative image paths; empty when image URLs come absolute. */
    @JvmField
    var PICHOST: String = ""

    @JvmField
    var PAGESIZE: Int = 20

    /** Folders under external storage. */
    const val PICSAVEPATH = "FYNews/pictures"
    const val REQUESTLOGPATH = "FYNews/log"

    /** OkHttp's response cache, in the app's cache folder. */
    val HTTPCACHEPATH: String
        get() = AwesomeQlyApplication.instance.cacheDir.absolutePath + "/http"

    /** Set from the display metrics at start-up. */
    @JvmField
    var DENSITY: Float = 1f
    @JvmField
    var SCALED_DENSITY: Float = 1f

    /** API host types (HostStrategy, DebugActivity). */
    const val HOST_RC = 1
    const val HOST_PRE = 2
    const val HOST_RELEASE = 3
    const val HOST_LOC = 4
}
