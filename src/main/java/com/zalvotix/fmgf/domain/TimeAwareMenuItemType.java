package com.zalvotix.fmgf.domain;

import com.zalvotix.fmgf.R;

/**
 * The quick-tap rows that MenuItemType.TIME_AWARE expands into: meals offered only around their
 * time of day. Hours are 0..23 on a 24-hour clock, from startHour up to but not including endHour;
 * brunch is offered on weekends only.
 */
public enum TimeAwareMenuItemType {
    BREAKFAST(R.string.quick_tap_breakfast, R.drawable.ic_quicktap_clock, 5, 11, true, false),
    BRUNCH(R.string.quick_tap_brunch, R.drawable.ic_quicktap_clock, 9, 14, false, true),
    LUNCH(R.string.quick_tap_lunch, R.drawable.ic_quicktap_clock, 11, 16, true, true),
    DINNER(R.string.quick_tap_dinner, R.drawable.ic_quicktap_clock, 16, 23, true, true);

    private final int resourceId;
    private final int drawableId;
    private final int startHour;
    private final int endHour;
    private final boolean onWeekdays;
    private final boolean onWeekends;

    /**
     * As in MenuItemType, the string resource comes first and the drawable second.
     */
    private TimeAwareMenuItemType(int resourceId, int drawableId, int startHour, int endHour,
                                  boolean onWeekdays, boolean onWeekends) {
        this.resourceId = resourceId;
        this.drawableId = drawableId;
        this.startHour = startHour;
        this.endHour = endHour;
        this.onWeekdays = onWeekdays;
        this.onWeekends = onWeekends;
    }

    public final int getResourceId() {
        return this.resourceId;
    }

    public final int getDrawableId() {
        return this.drawableId;
    }

    /**
     * Whether the row is offered at this hour (0..23) on this kind of day. For example, at 9 on a
     * Saturday breakfast is not offered but brunch is.
     */
    public final boolean isValid(int hour24, boolean isWeekend) {
        boolean rightDay = isWeekend ? this.onWeekends : this.onWeekdays;
        return rightDay && hour24 >= this.startHour && hour24 < this.endHour;
    }
}
