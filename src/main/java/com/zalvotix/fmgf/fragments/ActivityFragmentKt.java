/*
 * Request code for the activity filter screen; ActivityFragment repeats the same number as a
 * literal.
 */
package com.zalvotix.fmgf.fragments;

public final class ActivityFragmentKt {
    private static final int FILTER_REQUEST_CODE = 973;
}
