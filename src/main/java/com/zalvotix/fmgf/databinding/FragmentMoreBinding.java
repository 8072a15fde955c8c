/*
 * Binds the fragment_more layout to a LinearLayout root and the ListView with id more_list.
 * Creation starts in inflate or in bind on an existing view, and bind is where the single required
 * child is checked. A missing list stops creation with an exception that names the id.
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
 * View binding for the more fragment layout.
 *
 */
public final class FragmentMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * More list.
     */
    @NonNull
    public final ListView moreList;

    private FragmentMoreBinding(@NonNull LinearLayout rootView, @NonNull ListView moreList) {
        this.rootView = rootView;
        this.moreList = moreList;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container, so the root has no layout params from a parent until it is
        // added to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the parent out of the view tree at this point, so root is the fragment_more
        // layout itself.
        View root = inflater.inflate(R.layout.fragment_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoreBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.more_list;
            // The cast assumes that more_list is declared as a ListView; a different widget under
            // this id throws ClassCastException.
            ListView moreList = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (moreList == null) {
                break missingId;
            }

            return new FragmentMoreBinding((LinearLayout) rootView, moreList);
        }
        // Execution comes here only after the break, and the message gives the full resource name
        // of more_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
