/*
 * Binds the fragment_legal layout: it inflates the XML, checks that the ListView with id
 * legal_list is present under the root, and exposes that list and the LinearLayout root as final
 * fields. Callers get an instance from inflate or bind, since the constructor is private.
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
 * View binding for the legal fragment layout.
 *
 */
public final class FragmentLegalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Legal list.
     */
    @NonNull
    public final ListView legalList;

    /**
     * Private so that every instance comes through bind, which has already confirmed that both
     * views exist.
     */
    private FragmentLegalBinding(@NonNull LinearLayout rootView, @NonNull ListView legalList) {
        this.rootView = rootView;
        this.legalList = legalList;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLegalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLegalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the parent for layout params only; if the parent were attached here,
        // inflate would return the parent instead of this layout's root.
        View root = inflater.inflate(R.layout.fragment_legal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLegalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.legal_list;
            // findChildViewById looks below rootView, so a ListView set as the root itself would
            // not match this id.
            ListView legalList = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (legalList == null) {
                break missingId;
            }

            return new FragmentLegalBinding((LinearLayout) rootView, legalList);
        }
        // The message reads "Missing required view with ID: " followed by the full resource name
        // of legal_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
