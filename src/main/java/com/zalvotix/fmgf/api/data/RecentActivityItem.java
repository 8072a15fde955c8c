package com.zalvotix.fmgf.api.data;

import java.io.Serializable;

/**
 * One entry in the recent activity feed. It holds shared business fields plus four detail objects:
 * added, review, photo and sponsored post. Nothing here stops none, or several, of them from being
 * set, so each one must be null-checked.
 */
public final class RecentActivityItem implements Serializable {
    private String dateTimeElapsed;
    private Long businessId;
    private String businessName;
    private Address businessAddress;
    /**
     * All detail fields are independent nullable references. Setting one leaves the others
     * unchanged.
     */
    private RecentActivityItemBusinessAdded businessAdded;
    private RecentActivityItemBusinessReview businessReview;
    private RecentActivityItemBusinessPhoto businessPhoto;
    private RecentActivityItemSponsoredPost sponsoredPost;
    /**
     * user is a reference object and may be null.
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

    public final void setBusinessAdded(RecentActivityItemBusinessAdded businessAdded2) {
        businessAdded = businessAdded2;
    }

    public final void setBusinessAddress(Address address) {
        businessAddress = address;
    }

    public final void setBusinessId(Long id) {
        businessId = id;
    }

    public final void setBusinessName(String string) {
        businessName = string;
    }

    public final void setBusinessPhoto(RecentActivityItemBusinessPhoto recentActivityItemBusinessPhoto) {
        businessPhoto = recentActivityItemBusinessPhoto;
    }

    public final void setBusinessReview(RecentActivityItemBusinessReview recentActivityItemBusinessReview) {
        businessReview = recentActivityItemBusinessReview;
    }

    public final void setDateTimeElapsed(String string) {
        dateTimeElapsed = string;
    }

    public final void setSponsoredPost(RecentActivityItemSponsoredPost recentActivityItemSponsoredPost) {
        sponsoredPost = recentActivityItemSponsoredPost;
    }

    public final void setUser(UserRef userRef) {
        user = userRef;
    }
}
