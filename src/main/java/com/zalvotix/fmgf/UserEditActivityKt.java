/*
 * Holds four constants private to this class: two string keys and two consecutive integers.
 */
package com.zalvotix.fmgf;

public final class UserEditActivityKt {

    private final static String SIGNED_IN_USER = "signed_in_user";
    private final static String USER = "user";
    private final static int TAKE_PICTURE_REQUEST = 66;
    private final static int CHOOSE_PICTURE_REQUEST = 67;
}
