/*
 * Wraps an inflated row_discover_local_review layout, giving code typed access to its LinearLayout
 * root and sixteen child views without repeated findViewById calls. Both inflate overloads inflate
 * the layout and pass the resulting root to bind; bind can also be called with a view inflated
 * elsewhere. bind resolves each child by ID in a fixed sequence and constructs the binding only if
 * every lookup succeeds. Otherwise it throws a NullPointerException carrying the resource name of
 * the first ID that was not found. Fields are final and assigned once, so the binding keeps
 * pointing at the same views for its whole life.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.EllipsizingTextView;

/**
 * Only bind calls the private constructor, so holding an instance guarantees that all sixteen
 * child views were present in the bound hierarchy.
 */
public final class RowDiscoverLocalReviewBinding implements ViewBinding {
  /**
   * Holds the view passed to bind after its cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowDiscoverLocalReviewBusinessAddress;

  @NonNull
  public final LinearLayout rowDiscoverLocalReviewBusinessContainer;

  @NonNull
  public final TextView rowDiscoverLocalReviewBusinessName;

  /**
   * Distinct from rowDiscoverLocalReviewRatingBar: both are RatingBar fields but each is resolved
   * from its own ID, so swapping the IDs in the layout would swap which widget each field refers
   * to.
   */
  @NonNull
  public final RatingBar rowDiscoverLocalReviewBusinessRatingBar;

  /**
   * The element with this ID must be an EllipsizingTextView or subclass; a plain TextView there
   * fails the typed assignment in bind with a ClassCastException.
   */
  @NonNull
  public final EllipsizingTextView rowDiscoverLocalReviewComment;

  @NonNull
  public final TextView rowDiscoverLocalReviewCreatedAt;

  @NonNull
  public final TextView rowDiscoverLocalReviewExtra;

  @NonNull
  public final ImageView rowDiscoverLocalReviewHeartImg;

  @NonNull
  public final ImageView rowDiscoverLocalReviewMoreImg;

  @NonNull
  public final TextView rowDiscoverLocalReviewNumLikes;

  @NonNull
  public final RatingBar rowDiscoverLocalReviewRatingBar;

  @NonNull
  public final RelativeLayout rowDiscoverLocalReviewUserContainer;

  @NonNull
  public final TextView rowDiscoverLocalReviewUserHandle;

  @NonNull
  public final ImageView rowDiscoverLocalReviewUserImg;

  @NonNull
  public final TextView rowDiscoverLocalReviewUserLabel;

  @NonNull
  public final TextView rowDiscoverLocalReviewUserMatchMessage;

  /**
   * Stores references only; non-null arguments are guaranteed by bind, not checked here.
   */
  private RowDiscoverLocalReviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowDiscoverLocalReviewBusinessAddress,
      @NonNull LinearLayout rowDiscoverLocalReviewBusinessContainer,
      @NonNull TextView rowDiscoverLocalReviewBusinessName,
      @NonNull RatingBar rowDiscoverLocalReviewBusinessRatingBar,
      @NonNull EllipsizingTextView rowDiscoverLocalReviewComment,
      @NonNull TextView rowDiscoverLocalReviewCreatedAt, @NonNull TextView rowDiscoverLocalReviewExtra,
      @NonNull ImageView rowDiscoverLocalReviewHeartImg,
      @NonNull ImageView rowDiscoverLocalReviewMoreImg,
      @NonNull TextView rowDiscoverLocalReviewNumLikes,
      @NonNull RatingBar rowDiscoverLocalReviewRatingBar,
      @NonNull RelativeLayout rowDiscoverLocalReviewUserContainer,
      @NonNull TextView rowDiscoverLocalReviewUserHandle,
      @NonNull ImageView rowDiscoverLocalReviewUserImg,
      @NonNull TextView rowDiscoverLocalReviewUserLabel,
      @NonNull TextView rowDiscoverLocalReviewUserMatchMessage) {
    this.rootView = rootView;
    this.rowDiscoverLocalReviewBusinessAddress = rowDiscoverLocalReviewBusinessAddress;
    this.rowDiscoverLocalReviewBusinessContainer = rowDiscoverLocalReviewBusinessContainer;
    this.rowDiscoverLocalReviewBusinessName = rowDiscoverLocalReviewBusinessName;
    this.rowDiscoverLocalReviewBusinessRatingBar = rowDiscoverLocalReviewBusinessRatingBar;
    this.rowDiscoverLocalReviewComment = rowDiscoverLocalReviewComment;
    this.rowDiscoverLocalReviewCreatedAt = rowDiscoverLocalReviewCreatedAt;
    this.rowDiscoverLocalReviewExtra = rowDiscoverLocalReviewExtra;
    this.rowDiscoverLocalReviewHeartImg = rowDiscoverLocalReviewHeartImg;
    this.rowDiscoverLocalReviewMoreImg = rowDiscoverLocalReviewMoreImg;
    this.rowDiscoverLocalReviewNumLikes = rowDiscoverLocalReviewNumLikes;
    this.rowDiscoverLocalReviewRatingBar = rowDiscoverLocalReviewRatingBar;
    this.rowDiscoverLocalReviewUserContainer = rowDiscoverLocalReviewUserContainer;
    this.rowDiscoverLocalReviewUserHandle = rowDiscoverLocalReviewUserHandle;
    this.rowDiscoverLocalReviewUserImg = rowDiscoverLocalReviewUserImg;
    this.rowDiscoverLocalReviewUserLabel = rowDiscoverLocalReviewUserLabel;
    this.rowDiscoverLocalReviewUserMatchMessage = rowDiscoverLocalReviewUserMatchMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // No lookup happens here; the root was fixed at construction.
    return rootView;
  }

  @NonNull
  public static RowDiscoverLocalReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDiscoverLocalReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachment is requested. That way the returned
    // view is the layout root, and parent serves only to build its layout params.
    View root = inflater.inflate(R.layout.row_discover_local_review, parent, false);
    if (attachToParent) {
      // Manual attach; requesting it with a null parent ends in a NullPointerException here.
      parent.addView(root);
    }
    // bind runs after addView, so a failure in bind leaves the row already inside parent.
    return bind(root);
  }

  /**
   * Accepts a view from any source. Its type is checked only by the LinearLayout cast at the end,
   * after all sixteen child lookups succeed.
   */
  @NonNull
  public static RowDiscoverLocalReviewBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // break missingId jumps to the first statement after this block, bypassing the return, and id
    // keeps the value set just before the failed lookup.
    missingId: {
      // Each id assignment precedes its lookup; reversing that order would make the error message
      // name the wrong view.
      id = R.id.row_discover_local_review_business_address;
      // The search covers the root's descendants but not the root view itself.
      TextView rowDiscoverLocalReviewBusinessAddress = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewBusinessAddress == null) {
        break missingId;
      }

      id = R.id.row_discover_local_review_business_container;
      LinearLayout rowDiscoverLocalReviewBusinessContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewBusinessContainer == null) {
        break missingId;
      }

      id = R.id.row_discover_local_review_business_name;
      TextView rowDiscoverLocalReviewBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewBusinessName == null) {
        break missingId;
      }

      id = R.id.row_discover_local_review_business_rating_bar;
      RatingBar rowDiscoverLocalReviewBusinessRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewBusinessRatingBar == null) {
        break missingId;
      }

      id = R.id.row_discover_local_review_comment;
      EllipsizingTextView rowDiscoverLocalReviewComment = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewComment == null) {
        break missingId;
      }

      id = R.id.row_discover_local_review_created_at;
      TextView rowDiscoverLocalReviewCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewCreatedAt == null) {
        break missingId;
      }

      // Lookup order matches the constructor's parameter order; with several views absent, only
      // the first in this order appears in the error.
      id = R.id.row_discover_local_review_extra;
      TextView rowDiscoverLocalReviewExtra = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewExtra == null) {
        break missingId;
      }

      id = R.id.row_discover_local_review_heart_img;
      ImageView rowDiscoverLocalReviewHeartImg = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewHeartImg == null) {
        break missingId;
      }

      id = R.id.row_discover_local_review_more_img;
      ImageView rowDiscoverLocalReviewMoreImg = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewMoreImg == null) {
        break missingId;
      }

      id = R.id.row_discover_local_review_num_likes;
      TextView rowDiscoverLocalReviewNumLikes = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewNumLikes == null) {
        break missingId;
      }

      // A second RatingBar lookup under a different ID from the business rating bar above; both
      // must be present.
      id = R.id.row_discover_local_review_rating_bar;
      RatingBar rowDiscoverLocalReviewRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewRatingBar == null) {
        break missingId;
      }

      id = R.id.row_discover_local_review_user_container;
      RelativeLayout rowDiscoverLocalReviewUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewUserContainer == null) {
        break missingId;
      }

      id = R.id.row_discover_local_review_user_handle;
      TextView rowDiscoverLocalReviewUserHandle = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewUserHandle == null) {
        break missingId;
      }

      id = R.id.row_discover_local_review_user_img;
      ImageView rowDiscoverLocalReviewUserImg = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewUserImg == null) {
        break missingId;
      }

      id = R.id.row_discover_local_review_user_label;
      TextView rowDiscoverLocalReviewUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewUserLabel == null) {
        break missingId;
      }

      // The last check; passing it means every lookup returned a view.
      id = R.id.row_discover_local_review_user_match_message;
      TextView rowDiscoverLocalReviewUserMatchMessage = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLocalReviewUserMatchMessage == null) {
        break missingId;
      }

      // All sixteen references are non-null at this point; a root that is not a LinearLayout fails
      // this cast with a ClassCastException.
      return new RowDiscoverLocalReviewBinding((LinearLayout) rootView,
          rowDiscoverLocalReviewBusinessAddress, rowDiscoverLocalReviewBusinessContainer,
          rowDiscoverLocalReviewBusinessName, rowDiscoverLocalReviewBusinessRatingBar,
          rowDiscoverLocalReviewComment, rowDiscoverLocalReviewCreatedAt, rowDiscoverLocalReviewExtra,
          rowDiscoverLocalReviewHeartImg, rowDiscoverLocalReviewMoreImg, rowDiscoverLocalReviewNumLikes,
          rowDiscoverLocalReviewRatingBar, rowDiscoverLocalReviewUserContainer,
          rowDiscoverLocalReviewUserHandle, rowDiscoverLocalReviewUserImg,
          rowDiscoverLocalReviewUserLabel, rowDiscoverLocalReviewUserMatchMessage);
    }
    // Converts the integer ID to its package:type/entry name, e.g.
    // com.zalvotix.fmgf:id/row_discover_local_review_extra if the extra view were missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a null return, so no partially bound instance can escape, and the
    // readable name points straight at the absent layout element.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
