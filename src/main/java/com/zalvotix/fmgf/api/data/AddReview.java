/*
 * Serializable holder for a review to be submitted: rating, review text, a celiac-friendly flag,
 * and the user id and API key of the author. Every field is a nullable wrapper or String with no
 * default, so any field left unset stays null.
 */
package com.zalvotix.fmgf.api.data;

import java.io.Serializable;

public final class AddReview implements Serializable {
    private Boolean celiacFriendly;
    private Integer rating;
    private String review;
    private String userApiKey;
    private Long userId;

    public final Boolean getCeliacFriendly() {
        return celiacFriendly;
    }

    public final Integer getRating() {
        return rating;
    }

    public final String getReview() {
        return review;
    }

    public final String getUserApiKey() {
        return userApiKey;
    }

    public final Long getUserId() {
        return userId;
    }

    public final void setCeliacFriendly(Boolean celiacFriendly) {
        this.celiacFriendly = celiacFriendly;
    }

    public final void setRating(Integer rating) {
        this.rating = rating;
    }

    public final void setReview(String review) {
        this.review = review;
    }

    public final void setUserApiKey(String userApiKey) {
        this.userApiKey = userApiKey;
    }

    public final void setUserId(Long userId) {
        this.userId = userId;
    }
}
