/*
 * Wraps the fragment_business_details_more layout, a LinearLayout root with a single required
 * ListView. The inflate overloads build the view tree and call bind, which finds the list by ID
 * and either returns the binding or throws a NullPointerException naming the ID.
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

public final class FragmentBusinessDetailsMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView businessDetailsMoreList;

  private FragmentBusinessDetailsMoreBinding(@NonNull LinearLayout rootView,
      @NonNull ListView businessDetailsMoreList) {
    this.rootView = rootView;
    this.businessDetailsMoreList = businessDetailsMoreList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessDetailsMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessDetailsMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only uses parent for layout params; the add below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_business_details_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessDetailsMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.business_details_more_list;
      // Matches descendants of rootView only, never rootView itself; a null result leaves id set
      // for the error path.
      ListView businessDetailsMoreList = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsMoreList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentBusinessDetailsMoreBinding((LinearLayout) rootView, businessDetailsMoreList);
    }
    // The resource name of the missing ID makes the failure readable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
