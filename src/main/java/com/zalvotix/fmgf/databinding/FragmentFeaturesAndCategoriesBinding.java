/*
 * Turns the fragment_features_and_categories layout into an object with a LinearLayout root and
 * one required ListView. Inflation goes through inflate, which delegates to bind for the lookup. A
 * layout without the list fails fast in bind with an exception that names the missing id, instead
 * of a null field appearing later.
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
 * View binding for the features and categories fragment layout.
 *
 */
public final class FragmentFeaturesAndCategoriesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Features and categories list.
     */
    @NonNull
    public final ListView featuresAndCategoriesList;

    private FragmentFeaturesAndCategoriesBinding(@NonNull LinearLayout rootView,
            @NonNull ListView featuresAndCategoriesList) {
        this.rootView = rootView;
        this.featuresAndCategoriesList = featuresAndCategoriesList;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFeaturesAndCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent, so the root gets no layout params from a
        // container until something adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFeaturesAndCategoriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the inflated root itself,
        // not the parent, which is the view bind casts and searches.
        View root = inflater.inflate(R.layout.fragment_features_and_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFeaturesAndCategoriesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.features_and_categories_list;
            ListView featuresAndCategoriesList = (ListView) ViewBindings.findChildViewById(rootView, id);
            // Breaking the label skips the constructor and jumps to the throw below, with id still
            // set to R.id.features_and_categories_list.
            if (featuresAndCategoriesList == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout whose top element is another view type
            // fails here with ClassCastException.
            return new FragmentFeaturesAndCategoriesBinding((LinearLayout) rootView,
                    featuresAndCategoriesList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
