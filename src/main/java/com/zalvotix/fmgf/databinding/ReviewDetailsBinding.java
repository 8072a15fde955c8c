/*
 * Holds typed references to the date text and the rating bar inside the review_details layout,
 * whose root is a RelativeLayout. Callers either inflate the layout through one of the inflate
 * overloads or pass an already inflated view to bind. Both routes end in bind, which finds each
 * child by id once and builds the instance, so later reads of the fields cost no further lookups.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class ReviewDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView reviewDetailsDate;

  @NonNull
  public final RatingBar reviewDetailsRatingBar;

  private ReviewDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView reviewDetailsDate, @NonNull RatingBar reviewDetailsRatingBar) {
    this.rootView = rootView;
    this.reviewDetailsDate = reviewDetailsDate;
    this.reviewDetailsRatingBar = reviewDetailsRatingBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and stays detached
    // from any view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout's own root rather than
    // parent; parent only supplies layout params here, and any attaching happens in the next step.
    View root = inflater.inflate(R.layout.review_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.review_details_date;
      // Lookups run in field order; the failure message names the first id in that order that is
      // not found.
      TextView reviewDetailsDate = ViewBindings.findChildViewById(rootView, id);
      if (reviewDetailsDate == null) {
        break missingId;
      }

      id = R.id.review_details_rating_bar;
      RatingBar reviewDetailsRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (reviewDetailsRatingBar == null) {
        break missingId;
      }

      // The cast assumes the view passed in is a RelativeLayout; a root of another type throws
      // ClassCastException here instead of returning a binding.
      return new ReviewDetailsBinding((RelativeLayout) rootView, reviewDetailsDate,
          reviewDetailsRatingBar);
    }
    // Reached only through a break, so id holds the lookup that failed: if both children are
    // absent, the date id is the one reported, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
