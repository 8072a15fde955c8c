/*
 * Serializable pair of text and image URL; both start as empty strings rather than null, though
 * the setters accept null.
 */
package com.zalvotix.fmgf.api.data;

import java.io.Serializable;

public final class Certification implements Serializable {
	private String text = "";
	private String imageUrl = "";

	public final String getImageUrl() {
		return this.imageUrl;
	}

	public final String getText() {
		return this.text;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setText(String text) {
		this.text = text;
	}
}
