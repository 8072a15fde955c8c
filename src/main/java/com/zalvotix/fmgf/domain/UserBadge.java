package com.zalvotix.fmgf.domain;

/**
 * A badge shown next to a user. color is a colour resource and imageResourceId a drawable
 * resource; badgeAction is null for a badge that does nothing when tapped.
 */
public final class UserBadge {
    private final String name;
    private final int color;
    private final int imageResourceId;
    private final UserBadgeAction badgeAction;

    public UserBadge(String name, int color, int imageResourceId, UserBadgeAction badgeAction) {
        this.name = name;
        this.color = color;
        this.imageResourceId = imageResourceId;
        this.badgeAction = badgeAction;
    }

    public final String getName() {
        return this.name;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getImageResourceId() {
        return this.imageResourceId;
    }

    public final UserBadgeAction getBadgeAction() {
        return this.badgeAction;
    }
}
