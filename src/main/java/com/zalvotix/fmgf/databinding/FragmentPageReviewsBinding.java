/*
 * Binds the fragment_page_reviews layout to a LinearLayout root and the ViewPager2 with id
 * reviews_pager. Callers obtain an instance through inflate, which inflates the layout and hands
 * its root to bind, or by calling bind on a view inflated elsewhere. bind rejects a layout without
 * the pager by throwing with the id's resource name.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvotix.fmgf.R;

/**
 * View binding for the fragment layout that displays reviews in a pager.
 *
 */
public final class FragmentPageReviewsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is set only through the private constructor, after bind has found a ViewPager2 under
     * reviews_pager.
     */
    @NonNull
    public final ViewPager2 reviewsPager;

    private FragmentPageReviewsBinding(@NonNull LinearLayout rootView,
            @NonNull ViewPager2 reviewsPager) {
        this.rootView = rootView;
        this.reviewsPager = reviewsPager;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPageReviewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPageReviewsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the layout's own root; attaching to the parent is handled
        // by the branch below.
        View root = inflater.inflate(R.layout.fragment_page_reviews, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPageReviewsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.reviews_pager;
            ViewPager2 reviewsPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            // If the pager is missing, the break goes to the throw with id still equal to
            // R.id.reviews_pager.
            if (reviewsPager == null) {
                break missingId;
            }

            // The cast to LinearLayout requires that root element in the layout; any other root
            // type throws ClassCastException.
            return new FragmentPageReviewsBinding((LinearLayout) rootView, reviewsPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
