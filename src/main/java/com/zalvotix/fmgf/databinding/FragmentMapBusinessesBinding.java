/*
 * Binds the fragment_map_businesses layout, which has a RelativeLayout root and a required Button
 * with id fragment_map_businesses_search. inflate creates the tree and passes its root to bind,
 * which resolves the button. If the button is absent, bind throws before a binding is built, so
 * the public field is set whenever an instance exists.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

/**
 * View binding for the map businesses fragment layout.
 *
 */
public final class FragmentMapBusinessesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Search button.
     */
    @NonNull
    public final Button fragmentMapBusinessesSearch;

    private FragmentMapBusinessesBinding(@NonNull RelativeLayout rootView,
            @NonNull Button fragmentMapBusinessesSearch) {
        this.rootView = rootView;
        this.fragmentMapBusinessesSearch = fragmentMapBusinessesSearch;
    }

    /**
     * The return type is narrowed to RelativeLayout, so callers can use RelativeLayout methods
     * without a cast.
     */
    @Override
    public @NonNull RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMapBusinessesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMapBusinessesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means the inflater returns this layout's RelativeLayout root instead of
        // the parent.
        View root = inflater.inflate(R.layout.fragment_map_businesses, parent, false);
        if (attachToParent) {
            // Attaching after inflation gives the same result as inflating attached, but keeps a
            // reference to the root for bind.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMapBusinessesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fragment_map_businesses_search;
            Button fragmentMapBusinessesSearch = (Button) ViewBindings.findChildViewById(rootView, id);
            // A missing button breaks the label with id still set to the search button's id, which
            // goes into the exception message.
            if (fragmentMapBusinessesSearch == null) {
                break missingId;
            }

            // Both casts depend on the layout file: the root must be a RelativeLayout and the id
            // must belong to a Button.
            return new FragmentMapBusinessesBinding((RelativeLayout) rootView,
                    fragmentMapBusinessesSearch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
