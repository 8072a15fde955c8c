/*
 * Wraps a list of activity items together with two Integer settings, firstAdIndex and
 * minRowsBetweenAds, each null until set.
 */
package com.zalvotix.fmgf.api.data;

import java.io.Serializable;
import java.util.List;

public final class RecentActivityResponse implements Serializable {
    /**
     * Both Integer settings are wrappers, so a response that leaves them out reads as null rather
     * than 0, and unboxing them without a check would throw.
     */
    private Integer firstAdIndex;
    private List<RecentActivityItem> items;
    private Integer minRowsBetweenAds;

    public final Integer getFirstAdIndex() {
        return this.firstAdIndex;
    }

    public final List<RecentActivityItem> getItems() {
        return this.items;
    }

    public final Integer getMinRowsBetweenAds() {
        return this.minRowsBetweenAds;
    }

    public final void setFirstAdIndex(Integer firstAdIndex) {
        this.firstAdIndex = firstAdIndex;
    }

    public final void setItems(List<RecentActivityItem> items) {
        this.items = items;
    }

    public final void setMinRowsBetweenAds(Integer minRowsBetweenAds) {
        this.minRowsBetweenAds = minRowsBetweenAds;
    }
}
