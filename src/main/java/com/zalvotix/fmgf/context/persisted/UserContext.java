package com.zalvotix.fmgf.context.persisted;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvotix.fmgf.domain.SignedInUser;

/**
 * The signed-in user, kept in SharedPreferences. Written in Java so Kotlin callers can use both
 * the property and the getter forms (signedInUser / getSignedInUser(), isSignedIn / isSignedIn()).
 * A user is signed in when an id and an API key are stored.
 */
public class UserContext {

    private static final String PREFERENCES = "user_context";

    private static final String USER_ID = "user_id";
    private static final String API_KEY = "api_key";
    private static final String EMAIL = "email";
    private static final String CELIAC = "celiac";
    private static final String PROFILE_PICTURE_URL = "profile_picture_url";
    private static final String PUSH_NOTIFICATIONS_TOKEN = "push_notifications_token";

    private final SharedPreferences preferences;

    public UserContext(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Null when nobody is signed in. celiac is null when it was never stored.
     */
    public SignedInUser getSignedInUser() {
        if (!isSignedIn()) {
            return null;
        }
        Boolean celiac = preferences.contains(CELIAC) ? preferences.getBoolean(CELIAC, false) : null;
        return new SignedInUser(
                preferences.getLong(USER_ID, 0L),
                preferences.getString(API_KEY, ""),
                preferences.getString(EMAIL, null),
                celiac,
                preferences.getString(PROFILE_PICTURE_URL, null));
    }

    public boolean isSignedIn() {
        return preferences.contains(USER_ID) && preferences.getString(API_KEY, null) != null;
    }

    /**
     * The stored profile is complete once it has an email; until then MainActivity fetches the
     * user.
     */
    public boolean isFullyLoaded() {
        return isSignedIn() && preferences.getString(EMAIL, null) != null;
    }

    public void setSignedIn(SignedInUser user) {
        SharedPreferences.Editor editor = preferences.edit()
                .putLong(USER_ID, user.getUserId())
                .putString(API_KEY, user.getApiKey());
        putProfile(editor, user.getEmail(), user.getCeliac(), user.getProfilePictureUrl());
        editor.apply();
    }

    /**
     * Removes the user and their profile. The push token is kept so clearNotificationsToken can
     * still return it.
     */
    public void signedOut() {
        preferences.edit()
                .remove(USER_ID)
                .remove(API_KEY)
                .remove(EMAIL)
                .remove(CELIAC)
                .remove(PROFILE_PICTURE_URL)
                .apply();
    }

    /**
     * Replaces the stored profile of the signed-in user; does nothing when nobody is signed in.
     */
    public void update(String email, Boolean celiac, String profilePictureUrl) {
        if (!isSignedIn()) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        putProfile(editor, email, celiac, profilePictureUrl);
        editor.apply();
    }

    public void updateEmail(String email) {
        if (!isSignedIn()) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (email == null) {
            editor.remove(EMAIL);
        } else {
            editor.putString(EMAIL, email);
        }
        editor.apply();
    }

    public void updatePushNotificationsToken(String token) {
        preferences.edit().putString(PUSH_NOTIFICATIONS_TOKEN, token).apply();
    }

    /**
     * Forgets the stored push token and returns it, or null when none was stored.
     */
    public String clearNotificationsToken() {
        String token = preferences.getString(PUSH_NOTIFICATIONS_TOKEN, null);
        preferences.edit().remove(PUSH_NOTIFICATIONS_TOKEN).apply();
        return token;
    }

    private static void putProfile(SharedPreferences.Editor editor, String email, Boolean celiac, String profilePictureUrl) {
        if (email == null) {
            editor.remove(EMAIL);
        } else {
            editor.putString(EMAIL, email);
        }
        if (celiac == null) {
            editor.remove(CELIAC);
        } else {
            editor.putBoolean(CELIAC, celiac);
        }
        if (profilePictureUrl == null) {
            editor.remove(PROFILE_PICTURE_URL);
        } else {
            editor.putString(PROFILE_PICTURE_URL, profilePictureUrl);
        }
    }
}
