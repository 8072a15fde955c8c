/*
 * Detail for a sponsored post entry in the activity feed: title, text, source, sponsored label
 * text, a target url, a notify URL, and an image with its own width, height and thumbnail URL.
 * Every field starts null.
 */
package com.zalvotix.fmgf.api.data;

import java.io.Serializable;

public final class RecentActivityItemSponsoredPost implements Serializable {
    /**
     * Unlike the Long ids in the other feed detail classes, this id is a String.
     */
    private String id;
    private String imageUrl;
    /**
     * Width and height are nullable Integers, so code reading them must handle the case where
     * either is missing.
     */
    private Integer imageWidth;
    private Integer imageHeight;
    private String imageThumbUrl;
    private String notifyUrl;
    private String sponsoredText;
    private String source;
    private String text;
    private String title;
    private String url;
    /**
     * A Boolean wrapper, so null is distinct from false.
     */
    private Boolean targetExternal;

    public final String getId() {
        return id;
    }

    public final Integer getImageHeight() {
        return imageHeight;
    }

    public final String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final Integer getImageWidth() {
        return imageWidth;
    }

    public final String getNotifyUrl() {
        return notifyUrl;
    }

    public final String getSource() {
        return source;
    }

    public final String getSponsoredText() {
        return sponsoredText;
    }

    public final Boolean getTargetExternal() {
        return targetExternal;
    }

    public final String getText() {
        return text;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    public final void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public final void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setSponsoredText(String sponsoredText) {
        this.sponsoredText = sponsoredText;
    }

    public final void setTargetExternal(Boolean targetExternal) {
        this.targetExternal = targetExternal;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
