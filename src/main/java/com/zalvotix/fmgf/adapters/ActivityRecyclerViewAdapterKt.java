package com.zalvotix.fmgf.adapters;

public final class ActivityRecyclerViewAdapterKt {

    /**
     * Must not be 1 or 3, which the adapter uses for loading and ad rows.
     */
    public static final int TYPE_PHOTO = 10;
    public static final int TYPE_REVIEW = 11;
    public static final int TYPE_BUSINESS_ADDED = 12;

}
