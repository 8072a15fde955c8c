/*
 * Holds what a user enters while adding a business: address and coordinates, name, rating, review,
 * the celiac-friendly flag and the chosen tags. It also holds the submitting user's id and API
 * key. Only userId and userApiKey are set at construction and never change. The two tag sets start
 * empty, and every other field starts null and is filled in later through setters, so readers must
 * handle nulls. Implementing Serializable lets the whole object be written out with Java
 * serialization and rebuilt elsewhere.
 */
package com.zalvotix.fmgf.context;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public final class AddBusinessContext implements Serializable {
    private String address;
    private String addressSource;
    private Boolean celiacFriendly;
    private String city;
    private String googlePlacesPlaceId;
    /**
     * Boxed so that null can mean the coordinate is not known yet, as distinct from 0.0.
     */
    private Double lat;
    private Double lng;
    private String name;
    /**
     * Boxed, so null means no rating has been set.
     */
    private Integer rating;
    private String review;
    private String state;
    /**
     * A HashSet, so repeated ids collapse to one and iteration order is not kept.
     */
    private Set<Long> tagIds;
    /**
     * A TreeSet with natural ordering, so names iterate alphabetically without duplicates; adding
     * a null name throws.
     */
    private Set<String> tagNames;
    /**
     * The user id and API key are fixed at construction and have no setters.
     */
    private final long userId;
    private final String userApiKey;

    public final String getAddress() {
        return this.address;
    }

    public final String getAddressSource() {
        return this.addressSource;
    }

    public final Boolean getCeliacFriendly() {
        return this.celiacFriendly;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getGooglePlacesPlaceId() {
        return this.googlePlacesPlaceId;
    }

    public final Double getLat() {
        return this.lat;
    }

    public final Double getLng() {
        return this.lng;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getRating() {
        return this.rating;
    }

    public final String getReview() {
        return this.review;
    }

    public final String getState() {
        return this.state;
    }

    public final Set<Long> getTagIds() {
        return this.tagIds;
    }

    public final Set<String> getTagNames() {
        return this.tagNames;
    }

    public final String getUserApiKey() {
        return this.userApiKey;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setAddressSource(String addressSource) {
        this.addressSource = addressSource;
    }

    public final void setCeliacFriendly(Boolean celiacFriendly) {
        this.celiacFriendly = celiacFriendly;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setGooglePlacesPlaceId(String googlePlacesPlaceId) {
        this.googlePlacesPlaceId = googlePlacesPlaceId;
    }

    public final void setLat(Double lat) {
        this.lat = lat;
    }

    public final void setLng(Double lng) {
        this.lng = lng;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRating(Integer rating) {
        this.rating = rating;
    }

    public final void setReview(String review) {
        this.review = review;
    }

    public final void setState(String state) {
        this.state = state;
    }

    /**
     * Replaces the whole set rather than merging into it; the null check keeps getTagIds non-null.
     */
    public final void setTagIds(Set<Long> tagIds) {
        Intrinsics.checkParameterIsNotNull(tagIds, "<set-?>");
        this.tagIds = tagIds;
    }

    /**
     * The caller's set is stored as given, so passing a non-sorted set drops the alphabetical
     * ordering the constructor's TreeSet provides.
     */
    public final void setTagNames(Set<String> tagNames) {
        Intrinsics.checkParameterIsNotNull(tagNames, "<set-?>");
        this.tagNames = tagNames;
    }

    /**
     * Both tag sets start empty, so their getters never return null before a setter runs; a null
     * userApiKey makes the check throw.
     */
    public AddBusinessContext(long userId, String userApiKey) {
        Intrinsics.checkParameterIsNotNull(userApiKey, "userApiKey");
        this.userId = userId;
        this.userApiKey = userApiKey;
        this.tagIds = new HashSet<>();
        this.tagNames = new TreeSet<>();
    }
}
