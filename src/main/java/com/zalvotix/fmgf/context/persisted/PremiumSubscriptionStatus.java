package com.zalvotix.fmgf.context.persisted;

/**
 * Where the user's premium subscription comes from, or NONE. Written in Java so Kotlin callers can
 * use both status.isPremium and status.isPremium(). The header value is what the API clients send
 * as X-Premium-Type; the first three match the status strings the server answers.
 */
public enum PremiumSubscriptionStatus {
    ANDROID("android", true),
    FMGF("fmgf", true),
    APPLE("apple", true),
    NONE("none", false);

    private final String headerValue;
    private final boolean premium;

    PremiumSubscriptionStatus(String headerValue, boolean premium) {
        this.headerValue = headerValue;
        this.premium = premium;
    }

    public boolean isPremium() {
        return premium;
    }

    public String getHeaderValue() {
        return headerValue;
    }
}
