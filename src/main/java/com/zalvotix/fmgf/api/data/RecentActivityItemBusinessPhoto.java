/*
 * Detail for a business photo entry in the activity feed: id, image URL, text and a separate url
 * field, all null until set.
 */
package com.zalvotix.fmgf.api.data;

import java.io.Serializable;

public final class RecentActivityItemBusinessPhoto implements Serializable {
    private Long id;
    private String imageUrl;
    private String text;
    private String url;
    
    public final Long getId() {
        return this.id;
    }
    
    public final String getImageUrl() {
        return this.imageUrl;
    }
    
    public final String getText() {
        return this.text;
    }
    
    public final String getUrl() {
        return this.url;
    }
    
    public final void setId(Long id) {
        this.id = id;
    }
    
    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    public final void setText(String text) {
        this.text = text;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
}
