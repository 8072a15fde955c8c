/*
 * Holds the add_business_context key; the summary and tags step files declare the identical
 * string.
 */
package com.zalvotix.fmgf.fragments;

public final class AddBusinessReviewStepFragmentKt {
    private static final String CONTEXT = "add_business_context";
}
