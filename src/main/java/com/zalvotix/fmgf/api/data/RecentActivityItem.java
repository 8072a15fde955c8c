/*
 * One entry in an activity feed, holding fields shared by every entry plus four detail objects:
 * business added, business review, business photo and sponsored post. No field here records which
 * kind an entry is. Each detail is a separate nullable field, so a reader has to test them for
 * null. The shared fields cover the elapsed-time text, the business's id, name and address, and a
 * reference to the user.
 */
package com.zalvotix.fmgf.api.data;

import java.io.Serializable;

public final class RecentActivityItem implements Serializable {
    /**
     * Already a display string rather than a timestamp, so no date handling happens in this class.
     */
    private String dateTimeElapsed;
    private Long businessId;
    private String businessName;
    private Address businessAddress;
    /**
     * The four detail fields are independent, and nothing here stops more than one, or none, from
     * being set.
     */
    private RecentActivityItemBusinessAdded businessAdded;
    private RecentActivityItemBusinessReview businessReview;
    private RecentActivityItemBusinessPhoto businessPhoto;
    private RecentActivityItemSponsoredPost sponsoredPost;
    /**
     * A reference to the user tied to the entry; null until set.
     */
    private UserRef user;

    public final RecentActivityItemBusinessAdded getBusinessAdded() {
        return businessAdded;
    }

    public final Address getBusinessAddress() {
        return businessAddress;
    }

    public final Long getBusinessId() {
        return businessId;
    }

    public final String getBusinessName() {
        return businessName;
    }

    public final RecentActivityItemBusinessPhoto getBusinessPhoto() {
        return businessPhoto;
    }

    public final RecentActivityItemBusinessReview getBusinessReview() {
        return businessReview;
    }

    public final String getDateTimeElapsed() {
        return dateTimeElapsed;
    }

    public final RecentActivityItemSponsoredPost getSponsoredPost() {
        return sponsoredPost;
    }

    public final UserRef getUser() {
        return user;
    }

    public final void setBusinessAdded(RecentActivityItemBusinessAdded businessAdded) {
        this.businessAdded = businessAdded;
    }

    public final void setBusinessAddress(Address businessAddress) {
        this.businessAddress = businessAddress;
    }

    public final void setBusinessId(Long businessId) {
        this.businessId = businessId;
    }

    public final void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public final void setBusinessPhoto(RecentActivityItemBusinessPhoto businessPhoto) {
        this.businessPhoto = businessPhoto;
    }

    public final void setBusinessReview(RecentActivityItemBusinessReview businessReview) {
        this.businessReview = businessReview;
    }

    public final void setDateTimeElapsed(String dateTimeElapsed) {
        this.dateTimeElapsed = dateTimeElapsed;
    }

    public final void setSponsoredPost(RecentActivityItemSponsoredPost sponsoredPost) {
        this.sponsoredPost = sponsoredPost;
    }

    public final void setUser(UserRef user) {
        this.user = user;
    }
}
