/*
 * Wraps the fragment_business_details layout, a LinearLayout whose only bound child is a ListView.
 * inflate creates the layout, adds it to a parent if asked and hands the root to bind, which
 * requires the list to be present.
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

public final class FragmentBusinessDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView businessDetailsList;

  private FragmentBusinessDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView businessDetailsList) {
    this.rootView = rootView;
    this.businessDetailsList = businessDetailsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-based layout params without
    // attaching it; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_business_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.business_details_list;
      // Searches only rootView's descendants; if the list is missing, id still names it for the
      // error message below.
      ListView businessDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentBusinessDetailsBinding((LinearLayout) rootView, businessDetailsList);
    }
    // Turns the ID into its resource name so the exception says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
