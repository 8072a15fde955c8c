/*
 * Wraps the fragment_map_collection layout, whose bound view is only its RelativeLayout root.
 * inflate builds the tree, and bind checks for null and casts, since there is no child id to
 * resolve.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvotix.fmgf.R;

/**
 * View binding for the collection map fragment layout.
 *
 */
public final class FragmentMapCollectionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Only the root is held; content under it has to be looked up separately by whoever uses the
     * binding.
     */
    private FragmentMapCollectionBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public @NonNull RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMapCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMapCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the inflated RelativeLayout root is returned and can be passed to bind.
        View root = inflater.inflate(R.layout.fragment_map_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMapCollectionBinding bind(@NonNull View rootView) {
        // A null root throws a NullPointerException with the message "rootView" instead of failing
        // inside the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any view that is not a RelativeLayout fails this cast with ClassCastException.
        return new FragmentMapCollectionBinding((RelativeLayout) rootView);
    }
}
