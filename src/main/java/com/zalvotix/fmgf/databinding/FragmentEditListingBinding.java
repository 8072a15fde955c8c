/*
 * Inflates or wraps the fragment_edit_listing layout and keeps typed references to its
 * LinearLayout root and its ListView, so callers avoid repeated findViewById lookups. Both inflate
 * overloads end in bind, which resolves the list by id and throws a NullPointerException naming
 * the id when the list is absent.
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
 * View binding for the edit listing fragment layout.
 *
 */
public final class FragmentEditListingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Edit listing list.
     */
    @NonNull
    public final ListView editListingList;

    private FragmentEditListingBinding(@NonNull LinearLayout rootView,
            @NonNull ListView editListingList) {
        this.rootView = rootView;
        this.editListingList = editListingList;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditListingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditListingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params from it, but false keeps
        // the returned view as the layout root that bind needs; attaching is done separately
        // below.
        View root = inflater.inflate(R.layout.fragment_edit_listing, parent, false);
        // With attachToParent set to true, the parent must not be null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditListingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.edit_listing_list;
            ListView editListingList = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (editListingList == null) {
                break missingId;
            }

            return new FragmentEditListingBinding((LinearLayout) rootView, editListingList);
        }
        // This is reached only by breaking out of the labelled block. id still holds the failed
        // lookup, and getResourceName turns it into a readable name such as
        // com.zalvotix.fmgf:id/edit_listing_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
