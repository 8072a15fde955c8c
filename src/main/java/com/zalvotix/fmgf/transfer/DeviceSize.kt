package com.zalvotix.fmgf.transfer

/**
 * Screen size in pixels, used to size images to the screen width.
 */
data class DeviceSize(
    val widthPixels: Int,
    val heightPixels: Int,
)
