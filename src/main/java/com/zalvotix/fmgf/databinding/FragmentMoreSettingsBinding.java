/*
 * Turns the fragment_more_settings layout into an object that holds its LinearLayout root and the
 * ListView with id more_settings_list. Both inflate methods pass the new root to bind, which
 * checks that the list exists and throws with the id's name if it does not, so a binding that
 * exists has a non-null list.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

/**
 * View binding for the more settings fragment layout.
 *
 */
public final class FragmentMoreSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * More settings list.
     */
    @NonNull
    public final ListView moreSettingsList;

    private FragmentMoreSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull ListView moreSettingsList) {
        this.rootView = rootView;
        this.moreSettingsList = moreSettingsList;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoreSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // This passes null and false, so the root is created detached, and the caller decides
        // where it is added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoreSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses the parent only to compute layout params; with false, it returns the
        // new root and not the parent.
        View root = inflater.inflate(R.layout.fragment_more_settings, parent, false);
        if (attachToParent) {
            // The parent must not be null when attachToParent is true, since addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoreSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.more_settings_list;
            ListView moreSettingsList = (ListView) ViewBindings.findChildViewById(rootView, id);
            // If the lookup returns null, the break leaves id set to more_settings_list for the
            // error message.
            if (moreSettingsList == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new FragmentMoreSettingsBinding((LinearLayout) rootView, moreSettingsList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
