/*
 * Binds the two LinearLayout children of the review_details_extras layout, the dedicated_gf block
 * and the ratings container, to final fields. The inflate overloads build the view tree and pass
 * its root to bind. bind resolves both children by id, checking them in a fixed order, and fails
 * at the first one not found. The root itself must be a LinearLayout.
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

public final class ReviewDetailsExtrasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout reviewDetailsExtrasDedicatedGf;

  @NonNull
  public final LinearLayout reviewDetailsExtrasRatingsContainer;

  private ReviewDetailsExtrasBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout reviewDetailsExtrasDedicatedGf,
      @NonNull LinearLayout reviewDetailsExtrasRatingsContainer) {
    this.rootView = rootView;
    this.reviewDetailsExtrasDedicatedGf = reviewDetailsExtrasDedicatedGf;
    this.reviewDetailsExtrasRatingsContainer = reviewDetailsExtrasRatingsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewDetailsExtrasBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewDetailsExtrasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so the root's layout attributes resolve against
    // it; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.review_details_extras, parent, false);
    if (attachToParent) {
      // addView puts the root at the end of parent's children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewDetailsExtrasBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.review_details_extras_dedicated_gf;
      // The target type is inferred from the variable, so a view with this id that is not a
      // LinearLayout fails with ClassCastException at this assignment.
      LinearLayout reviewDetailsExtrasDedicatedGf = ViewBindings.findChildViewById(rootView, id);
      if (reviewDetailsExtrasDedicatedGf == null) {
        break missingId;
      }

      id = R.id.review_details_extras_ratings_container;
      LinearLayout reviewDetailsExtrasRatingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (reviewDetailsExtrasRatingsContainer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new ReviewDetailsExtrasBinding((LinearLayout) rootView,
          reviewDetailsExtrasDedicatedGf, reviewDetailsExtrasRatingsContainer);
    }
    // The dedicated_gf id is checked first, so it is the one named when both containers are
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
