/*
 * Binds the row_user_review layout, which has four TextViews, a RatingBar and three LinearLayout
 * containers, plus the LinearLayout root. Both inflate overloads funnel into bind. bind checks the
 * eight children in field order and only then calls the private constructor, so no field of a
 * returned binding is null. The containers are typed as LinearLayout, so callers can use ViewGroup
 * methods on them without casting.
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

public final class RowUserReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowUserReviewAddress;

  @NonNull
  public final TextView rowUserReviewBusinessName;

  @NonNull
  public final TextView rowUserReviewComment;

  @NonNull
  public final TextView rowUserReviewDate;

  /**
   * Typed LinearLayout, so the view under row_user_review_dedicated_gf must be one or bind throws
   * ClassCastException at its assignment.
   */
  @NonNull
  public final LinearLayout rowUserReviewDedicatedGf;

  @NonNull
  public final LinearLayout rowUserReviewExtrasContainer;

  /**
   * RatingBar rather than TextView, and the generic lookup in bind is cast to this type at the
   * assignment.
   */
  @NonNull
  public final RatingBar rowUserReviewRatingBar;

  @NonNull
  public final LinearLayout rowUserReviewRatingsContainer;

  /**
   * Private: bind is the only path that creates a binding, and it does so after its null checks.
   */
  private RowUserReviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowUserReviewAddress, @NonNull TextView rowUserReviewBusinessName,
      @NonNull TextView rowUserReviewComment, @NonNull TextView rowUserReviewDate,
      @NonNull LinearLayout rowUserReviewDedicatedGf,
      @NonNull LinearLayout rowUserReviewExtrasContainer,
      @NonNull RatingBar rowUserReviewRatingBar,
      @NonNull LinearLayout rowUserReviewRatingsContainer) {
    this.rootView = rootView;
    this.rowUserReviewAddress = rowUserReviewAddress;
    this.rowUserReviewBusinessName = rowUserReviewBusinessName;
    this.rowUserReviewComment = rowUserReviewComment;
    this.rowUserReviewDate = rowUserReviewDate;
    this.rowUserReviewDedicatedGf = rowUserReviewDedicatedGf;
    this.rowUserReviewExtrasContainer = rowUserReviewExtrasContainer;
    this.rowUserReviewRatingBar = rowUserReviewRatingBar;
    this.rowUserReviewRatingsContainer = rowUserReviewRatingsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowUserReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no layout params from a parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowUserReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used only to shape layout params. Attaching
    // happens below, and only on request.
    View root = inflater.inflate(R.layout.row_user_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowUserReviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the first null breaks out with id still on that view, so
    // later views are never searched. For example, if the rating bar is missing, address through
    // extras container were found, id is R.id.row_user_review_rating_bar, and the ratings
    // container is not looked up.
    missingId: {
      id = R.id.row_user_review_address;
      TextView rowUserReviewAddress = ViewBindings.findChildViewById(rootView, id);
      if (rowUserReviewAddress == null) {
        break missingId;
      }

      id = R.id.row_user_review_business_name;
      TextView rowUserReviewBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (rowUserReviewBusinessName == null) {
        break missingId;
      }

      id = R.id.row_user_review_comment;
      TextView rowUserReviewComment = ViewBindings.findChildViewById(rootView, id);
      if (rowUserReviewComment == null) {
        break missingId;
      }

      id = R.id.row_user_review_date;
      TextView rowUserReviewDate = ViewBindings.findChildViewById(rootView, id);
      if (rowUserReviewDate == null) {
        break missingId;
      }

      id = R.id.row_user_review_dedicated_gf;
      LinearLayout rowUserReviewDedicatedGf = ViewBindings.findChildViewById(rootView, id);
      if (rowUserReviewDedicatedGf == null) {
        break missingId;
      }

      id = R.id.row_user_review_extras_container;
      LinearLayout rowUserReviewExtrasContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowUserReviewExtrasContainer == null) {
        break missingId;
      }

      id = R.id.row_user_review_rating_bar;
      RatingBar rowUserReviewRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (rowUserReviewRatingBar == null) {
        break missingId;
      }

      id = R.id.row_user_review_ratings_container;
      LinearLayout rowUserReviewRatingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowUserReviewRatingsContainer == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout.
      return new RowUserReviewBinding((LinearLayout) rootView, rowUserReviewAddress,
          rowUserReviewBusinessName, rowUserReviewComment, rowUserReviewDate,
          rowUserReviewDedicatedGf, rowUserReviewExtrasContainer, rowUserReviewRatingBar,
          rowUserReviewRatingsContainer);
    }
    // Reached only after a break. Builds the message from the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
