package com.zalvotix.fmgf.api.data.v4

/**
 * An image served at any size: a size suffix is appended to baseUrl, e.g. baseUrl + "=s600-c".
 * width and height, when given, are the original size.
 */
data class ResizableImage(
    val baseUrl: String,
    val width: Int?,
    val height: Int?,
)
