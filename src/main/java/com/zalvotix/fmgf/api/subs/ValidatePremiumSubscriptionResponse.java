/*
 * Carries the subscription check result; valid stays null unless the response sets it.
 */
package com.zalvotix.fmgf.api.subs;

public final class ValidatePremiumSubscriptionResponse {
    private Boolean valid;

    public final Boolean getValid() {
        return this.valid;
    }

    public final void setValid(Boolean bool) {
        this.valid = bool;
    }
}
