/*
 * Wraps the overall_rating_normal layout, a LinearLayout root holding a TextView label and a
 * RatingBar. bind finds both by the plain ids label and rating; OverallRatingSmallBinding uses the
 * same ids, so either bind accepts either layout's root as long as it is a LinearLayout.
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

public final class OverallRatingNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  /**
   * The view with id rating must be a RatingBar, or bind fails with ClassCastException when it
   * assigns the lookup.
   */
  @NonNull
  public final RatingBar rating;

  private OverallRatingNormalBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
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
  public static OverallRatingNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverallRatingNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only shapes layout params; the root is attached below when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.overall_rating_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverallRatingNormalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // label is checked before rating, so with both missing the error names label.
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

      return new OverallRatingNormalBinding((LinearLayout) rootView, label, rating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
