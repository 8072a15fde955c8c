package com.zalvotix.fmgf.views

/**
 * The answer of a two-way picker.
 */
enum class YesNo {
    NO,
    YES,
}
