/*
 * Lists the quick-tap search options, each pairing a label string resource, an icon drawable, a
 * lowercase string key and a flag for time-aware options.
 */
package com.zalvotix.fmgf.domain;

import com.zalvotix.fmgf.R;

public enum MenuItemType {
    /**
     * Each constant passes the string resource first and the drawable second, which is the reverse
     * of the field declaration order.
     */
    CELIAC_FRIENDLY(R.string.quick_tap_celiac_friendly, R.drawable.ic_quicktap_celiac_friendly, "celiac_friendly", false),
    OPEN_NOW(R.string.quick_tap_open_now, R.drawable.ic_quicktap_clock, "open_now", false),
    DEDICATED_FACILITY(R.string.quick_tap_dedicated_facility, R.drawable.ic_quicktap_dedicated, "dedicated_facility", false),
    BEST_RATED(R.string.quick_tap_best_rated, R.drawable.ic_quicktap_best_rated, "best_rated", false),
    CLOSEST(R.string.quick_tap_closest, R.drawable.ic_quicktap_closest, "closest", false),
    BY_ADDRESS(R.string.quick_tap_by_address, R.drawable.ic_quicktap_by_address, "by_address", false),
    BY_CATEGORY(R.string.quick_tap_by_category, R.drawable.ic_quicktap_by_category, "by_category", false),
    /**
     * Only TIME_AWARE sets the time-aware flag, and it shares the clock icon with OPEN_NOW.
     */
    TIME_AWARE(R.string.quick_tap_time_aware, R.drawable.ic_quicktap_clock, "time_aware", true),
    MAP(R.string.quick_tap_map, R.drawable.ic_quicktap_map, "map", false);
    
    private final int drawableId;
    private final int resourceId;
    /**
     * The value differs for each constant, so a stored value can be matched back to its constant;
     * renaming one breaks that match for values already stored.
     */
    private final String settingValue;
    private final boolean timeAwareOptions;

    private MenuItemType(int resourceId, int drawableId, String settingValue, boolean timeAwareOptions) {
        this.resourceId = resourceId;
        this.drawableId = drawableId;
        this.settingValue = settingValue;
        this.timeAwareOptions = timeAwareOptions;
    }

    public final int getDrawableId() {
        return this.drawableId;
    }

    public final int getResourceId() {
        return this.resourceId;
    }

    public final String getSettingValue() {
        return this.settingValue;
    }

    public final boolean getTimeAwareOptions() {
        return this.timeAwareOptions;
    }
}
