/*
 * Binds the fragment_local layout, which needs two children under a LinearLayout root: a
 * MyRecyclerView and a SwipeRefreshLayout. bind looks them up one after the other in the labelled
 * block and reuses the single id variable, so if either lookup fails, the thrown message names
 * exactly that view. The construction goes through inflate, which hands the inflated root to bind.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.MyRecyclerView;

/**
 * View binding for the local fragment layout.
 *
 */
public final class FragmentLocalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * My recycler view.
     */
    @NonNull
    public final MyRecyclerView myRecyclerView;

    /**
     * My swipe refresh layout.
     */
    @NonNull
    public final SwipeRefreshLayout mySwipeRefreshLayout;

    private FragmentLocalBinding(@NonNull LinearLayout rootView,
            @NonNull MyRecyclerView myRecyclerView,
            @NonNull SwipeRefreshLayout mySwipeRefreshLayout) {
        this.rootView = rootView;
        this.myRecyclerView = myRecyclerView;
        this.mySwipeRefreshLayout = mySwipeRefreshLayout;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLocalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLocalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the returned view is the fragment_local root, not the parent, which bind
        // then casts to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_local, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The recycler view is checked first; if it is missing, the swipe refresh layout is
            // not looked up at all.
            id = R.id.myRecyclerView;
            MyRecyclerView myRecyclerView = (MyRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (myRecyclerView == null) {
                break missingId;
            }

            // Overwriting id here means that if the recycler view is found but the refresh layout
            // is not, the break carries R.id.mySwipeRefreshLayout to the throw, and the message
            // names mySwipeRefreshLayout.
            id = R.id.mySwipeRefreshLayout;
            SwipeRefreshLayout mySwipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (mySwipeRefreshLayout == null) {
                break missingId;
            }

            // This point is reached only when both lookups returned non-null, which keeps the
            // NonNull fields non-null.
            return new FragmentLocalBinding((LinearLayout) rootView, myRecyclerView, mySwipeRefreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
