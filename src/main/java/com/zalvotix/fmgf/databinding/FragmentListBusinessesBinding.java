/*
 * Binds the fragment_list_businesses layout to a LinearLayout root and one MyRecyclerView, found
 * by the id myRecyclerView. inflate creates the view tree and bind resolves the recycler view. A
 * missing id ends in a NullPointerException that names the id.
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
 * View binding for the list businesses fragment layout.
 *
 */
public final class FragmentListBusinessesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * My recycler view.
     */
    @NonNull
    public final MyRecyclerView myRecyclerView;

    private FragmentListBusinessesBinding(@NonNull LinearLayout rootView,
            @NonNull MyRecyclerView myRecyclerView) {
        this.rootView = rootView;
        this.myRecyclerView = myRecyclerView;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentListBusinessesBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload passes a null parent and false, so the attach branch below is never taken.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentListBusinessesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_list_businesses, parent, false);
        // parent is marked Nullable, but this branch calls it, so true requires a real container.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListBusinessesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The same id name is also looked up by the local, tips and news bindings; each lookup
            // runs only within its own inflated tree.
            id = R.id.myRecyclerView;
            // The cast assumes the view under this id is a MyRecyclerView; a plain RecyclerView
            // under the same id would throw ClassCastException.
            MyRecyclerView myRecyclerView = (MyRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (myRecyclerView == null) {
                break missingId;
            }

            return new FragmentListBusinessesBinding((LinearLayout) rootView, myRecyclerView);
        }
        // id was set right before the failed lookup, so the exception names the view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
