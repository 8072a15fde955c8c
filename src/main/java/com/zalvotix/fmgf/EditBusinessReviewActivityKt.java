/*
 * Holds three string key constants, one public and two private to this class.
 */
package com.zalvotix.fmgf;

public final class EditBusinessReviewActivityKt {

    public static final String EDIT_BUSINESS_REVIEW = "edit_business_review";

    private static final String USER = "user";
    private static final String BUSINESS = "business";
}
