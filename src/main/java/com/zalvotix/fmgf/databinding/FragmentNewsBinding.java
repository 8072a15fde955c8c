/*
 * Binds the fragment_news layout, exposing its LinearLayout root and the MyRecyclerView with id
 * myRecyclerView. inflate produces the view tree and bind verifies the single required child,
 * throwing a NullPointerException that names the id if the child is absent. Instances come only
 * from these static methods, since the constructor is private.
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

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.MyRecyclerView;

/**
 * View binding for the news fragment layout.
 *
 */
public final class FragmentNewsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * My recycler view.
     */
    @NonNull
    public final MyRecyclerView myRecyclerView;

    private FragmentNewsBinding(@NonNull LinearLayout rootView,
            @NonNull MyRecyclerView myRecyclerView) {
        // Both fields are final; a new binding is needed if the view tree is inflated again.
        this.rootView = rootView;
        this.myRecyclerView = myRecyclerView;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the inflated root, so bind gets the LinearLayout it
        // casts below.
        View root = inflater.inflate(R.layout.fragment_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.myRecyclerView;
            // The search runs below rootView, and the result must be a MyRecyclerView or the cast
            // throws.
            MyRecyclerView myRecyclerView = (MyRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (myRecyclerView == null) {
                break missingId;
            }

            return new FragmentNewsBinding((LinearLayout) rootView, myRecyclerView);
        }
        // id was set just before the failed lookup, so the message names myRecyclerView as the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
