/*
 * Holds two constants: a private request code and a public string key.
 */
package com.zalvotix.fmgf;

public final class ActivityFilterActivityKt {

   private static final int ADDRESS_AUTOCOMPLETE_REQUEST_CODE = 655;
   public static final String ACTIVITY_FILTER_CONTEXT = "activity_filter_context";

}
