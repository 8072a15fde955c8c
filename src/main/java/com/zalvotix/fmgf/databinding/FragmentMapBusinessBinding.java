/*
 * Wraps the fragment_map_business layout, whose only bound view is its LinearLayout root. No child
 * is looked up by id, so bind just checks for null and casts.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvotix.fmgf.R;

/**
 * View binding for the single business map fragment layout.
 *
 */
public final class FragmentMapBusinessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only the root is stored; any child views must be found by the caller.
     */
    private FragmentMapBusinessBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMapBusinessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMapBusinessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root as the return value, so bind receives this layout's own
        // LinearLayout.
        View root = inflater.inflate(R.layout.fragment_map_business, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMapBusinessBinding bind(@NonNull View rootView) {
        // There is no id lookup to fail here, so a null view is the one input rejected, with the
        // message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than LinearLayout throws ClassCastException here.
        return new FragmentMapBusinessBinding((LinearLayout) rootView);
    }
}
