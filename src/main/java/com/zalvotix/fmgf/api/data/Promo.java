/*
 * Serializable promotion with a title, text, image URL and two further URLs. Title, text and image
 * URL start as empty strings, while notifyUrl and targetUrl have no default.
 */
package com.zalvotix.fmgf.api.data;

import java.io.Serializable;

public final class Promo implements Serializable {
	private String title = "";
	/**
	 * Unlike the text fields, these two URLs stay null until set.
	 */
	private String notifyUrl;
	private String targetUrl;
	private String text = "";
	private String imageUrl = "";

	public final String getImageUrl() {
		return this.imageUrl;
	}

	public final String getNotifyUrl() {
		return this.notifyUrl;
	}

	public final String getTargetUrl() {
		return this.targetUrl;
	}

	public final String getText() {
		return this.text;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public final void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
}
