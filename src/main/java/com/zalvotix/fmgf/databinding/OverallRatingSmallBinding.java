/*
 * Wraps the overall_rating_small layout: a LinearLayout root with a TextView label and a
 * RatingBar. It has the same shape and ids as OverallRatingNormalBinding, so bind checks only ids
 * and the root type and would also accept a root inflated from the normal layout.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class OverallRatingSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  /**
   * The view with id rating must be a RatingBar; another type fails with ClassCastException inside
   * bind.
   */
  @NonNull
  public final RatingBar rating;

  private OverallRatingSmallBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull RatingBar rating) {
    this.rootView = rootView;
    this.label = label;
    this.rating = rating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverallRatingSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverallRatingSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; the addView below attaches it when
    // requested and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.overall_rating_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverallRatingSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so a missing label stops the block before rating is tried
    // and label is the one reported.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      return new OverallRatingSmallBinding((LinearLayout) rootView, label, rating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
