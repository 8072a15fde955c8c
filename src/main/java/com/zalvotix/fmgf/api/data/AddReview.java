package com.zalvotix.fmgf.api.data;

import java.io.Serializable;

/**
 * Request body for posting a review. All fields are boxed, so anything left unset stays null.
 */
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

    public final void setCeliacFriendly(Boolean boo) {
        celiacFriendly = boo;
    }

    public final void setRating(Integer integer) {
        rating = integer;
    }

    public final void setReview(String string) {
        review = string;
    }

    public final void setUserApiKey(String string) {
        userApiKey = string;
    }

    public final void setUserId(Long id) {
        userId = id;
    }
}
