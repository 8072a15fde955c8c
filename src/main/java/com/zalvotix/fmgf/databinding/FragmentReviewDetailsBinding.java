/*
 * Binds the fragment_review_details layout, pairing its LinearLayout root with the required
 * ListView whose id is review_details_list. inflate builds the tree and delegates to bind, which
 * returns a filled holder or throws when the list cannot be found.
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

public final class FragmentReviewDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView reviewDetailsList;

  private FragmentReviewDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView reviewDetailsList) {
    this.rootView = rootView;
    this.reviewDetailsList = reviewDetailsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root itself. parent, if given, supplies
    // layout parameters only.
    View root = inflater.inflate(R.layout.fragment_review_details, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives the lookup a single throw site. A null result breaks out with id
    // still naming review_details_list.
    missingId: {
      id = R.id.review_details_list;
      ListView reviewDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (reviewDetailsList == null) {
        break missingId;
      }

      // ClassCastException here if the root view passed in is not a LinearLayout.
      return new FragmentReviewDetailsBinding((LinearLayout) rootView, reviewDetailsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
