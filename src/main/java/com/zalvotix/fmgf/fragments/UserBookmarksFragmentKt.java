/*
 * Defines the private string key signed_in_user as a file-level constant.
 */
package com.zalvotix.fmgf.fragments;

public final class UserBookmarksFragmentKt {
    private static final String SIGNED_IN_USER = "signed_in_user";
}
