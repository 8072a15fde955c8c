/*
 * Binds the fragment_local_business_tips layout, exposing its LinearLayout root and the
 * MyRecyclerView with id myRecyclerView. The two inflate overloads differ only in the parent and
 * attach handling, and both pass the new root to bind, which does the single required lookup and
 * throws with the id's name if it fails.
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
 * View binding for the local business tips fragment layout.
 *
 */
public final class FragmentLocalBusinessTipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * My recycler view.
     */
    @NonNull
    public final MyRecyclerView myRecyclerView;

    private FragmentLocalBusinessTipsBinding(@NonNull LinearLayout rootView,
            @NonNull MyRecyclerView myRecyclerView) {
        // Both references are fixed at construction; the binding keeps no other state, so it stays
        // valid as long as the view tree does.
        this.rootView = rootView;
        this.myRecyclerView = myRecyclerView;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLocalBusinessTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLocalBusinessTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attachment is done by the branch below so that
        // the inflated root, not the parent, reaches bind.
        View root = inflater.inflate(R.layout.fragment_local_business_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocalBusinessTipsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.myRecyclerView;
            // The lookup searches below rootView, so a recycler view with this id elsewhere in the
            // screen's hierarchy is not found.
            MyRecyclerView myRecyclerView = (MyRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (myRecyclerView == null) {
                break missingId;
            }

            return new FragmentLocalBusinessTipsBinding((LinearLayout) rootView, myRecyclerView);
        }
        // getResourceName converts the numeric id into a package:type/entry name, for example
        // com.zalvotix.fmgf:id/myRecyclerView, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
