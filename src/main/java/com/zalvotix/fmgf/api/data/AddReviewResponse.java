/*
 * Extends AbstractInputResponse with the new review's id and a share URL, both null until set.
 */
package com.zalvotix.fmgf.api.data;

public final class AddReviewResponse extends AbstractInputResponse {
    private Long id;
    private String shareUrl;

    public final Long getId() {
        return this.id;
    }

    public final String getShareUrl() {
        return this.shareUrl;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
