/*
 * Detail for a business review entry in the activity feed, with the same celiacFriendly and rating
 * fields that AddReview sends, plus the review's id, text and url. Every field is a nullable
 * wrapper or String, so a missing value reads as null.
 */
package com.zalvotix.fmgf.api.data;

import java.io.Serializable;

public final class RecentActivityItemBusinessReview implements Serializable {
    private Boolean celiacFriendly;
    private Long id;
    private Integer rating;
    private String text;
    private String url;

    public final Boolean getCeliacFriendly() {
        return this.celiacFriendly;
    }

    public final Long getId() {
        return this.id;
    }

    public final Integer getRating() {
        return this.rating;
    }

    public final String getText() {
        return this.text;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setCeliacFriendly(Boolean celiacFriendly) {
        this.celiacFriendly = celiacFriendly;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setRating(Integer rating) {
        this.rating = rating;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
