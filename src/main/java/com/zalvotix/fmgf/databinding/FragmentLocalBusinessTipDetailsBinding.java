/*
 * Wraps the fragment_local_business_tip_details layout: inflate builds the view tree, and bind
 * checks for the ListView with id local_business_tip_details_list and keeps it next to the
 * LinearLayout root. If the list is missing, bind throws a NullPointerException that carries the
 * id's resource name, before any instance exists.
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
 * View binding for the local business tip details fragment layout.
 *
 */
public final class FragmentLocalBusinessTipDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Local business tip details list.
     */
    @NonNull
    public final ListView localBusinessTipDetailsList;

    private FragmentLocalBusinessTipDetailsBinding(@NonNull LinearLayout rootView,
            @NonNull ListView localBusinessTipDetailsList) {
        this.rootView = rootView;
        this.localBusinessTipDetailsList = localBusinessTipDetailsList;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLocalBusinessTipDetailsBinding inflate(
            @NonNull LayoutInflater inflater) {
        // This is a shortcut for inflating without a container; the caller must add getRoot to a
        // parent later if the view is to be shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLocalBusinessTipDetailsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached means that the view passed to bind is always the layout's own root
        // element.
        View root = inflater.inflate(R.layout.fragment_local_business_tip_details, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true throws here, before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocalBusinessTipDetailsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.local_business_tip_details_list;
            ListView localBusinessTipDetailsList = (ListView) ViewBindings.findChildViewById(rootView, id);
            // A null result means no descendant of the root has this id; the break goes straight
            // to the error path.
            if (localBusinessTipDetailsList == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a LinearLayout; any other root
            // type throws ClassCastException.
            return new FragmentLocalBusinessTipDetailsBinding((LinearLayout) rootView, localBusinessTipDetailsList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
