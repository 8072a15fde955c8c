/*
 * Holds the shared add_business_context key and a second key used only by the tags step.
 */
package com.zalvotix.fmgf.fragments;

public final class AddBusinessTagsStepFragmentKt {
    private static final String CONTEXT = "add_business_context";
    private static final String PRIMARY = "add_business_tags_step_primary";
}
