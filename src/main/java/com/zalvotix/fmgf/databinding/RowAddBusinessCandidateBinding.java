/*
 * Maps the row_add_business_candidate layout onto five final fields: name, address and distance
 * texts, a rating bar and an unlisted label. The inflate overloads create the row and route its
 * root through bind. bind searches the root for each id in a fixed order, address, distance, name,
 * rating, unlisted, and constructs the binding only after all five are found. The first id not
 * found ends the search with a NullPointerException naming it, and the later ids are not checked.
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

/**
 * Instances come only from bind, since the constructor is private, so every field is non-null once
 * a binding exists.
 */
public final class RowAddBusinessCandidateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowAddBusinessCandidateAddress;

  @NonNull
  public final TextView rowAddBusinessCandidateDistance;

  @NonNull
  public final TextView rowAddBusinessCandidateName;

  @NonNull
  public final RatingBar rowAddBusinessCandidateRating;

  @NonNull
  public final TextView rowAddBusinessCandidateUnlisted;

  private RowAddBusinessCandidateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowAddBusinessCandidateAddress,
      @NonNull TextView rowAddBusinessCandidateDistance,
      @NonNull TextView rowAddBusinessCandidateName,
      @NonNull RatingBar rowAddBusinessCandidateRating,
      @NonNull TextView rowAddBusinessCandidateUnlisted) {
    this.rootView = rootView;
    this.rowAddBusinessCandidateAddress = rowAddBusinessCandidateAddress;
    this.rowAddBusinessCandidateDistance = rowAddBusinessCandidateDistance;
    this.rowAddBusinessCandidateName = rowAddBusinessCandidateName;
    this.rowAddBusinessCandidateRating = rowAddBusinessCandidateRating;
    this.rowAddBusinessCandidateUnlisted = rowAddBusinessCandidateUnlisted;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAddBusinessCandidateBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row without a parent; layout params tied to a container are not set.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAddBusinessCandidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent is, so the inflater returns the row
    // itself, not parent.
    View root = inflater.inflate(R.layout.row_add_business_candidate, parent, false);
    if (attachToParent) {
      // Attaching after inflation still runs bind on the row's root rather than on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAddBusinessCandidateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.row_add_business_candidate_address;
      // If the address is missing, none of the remaining four ids is looked up.
      TextView rowAddBusinessCandidateAddress = ViewBindings.findChildViewById(rootView, id);
      if (rowAddBusinessCandidateAddress == null) {
        break missingId;
      }

      id = R.id.row_add_business_candidate_distance;
      TextView rowAddBusinessCandidateDistance = ViewBindings.findChildViewById(rootView, id);
      if (rowAddBusinessCandidateDistance == null) {
        break missingId;
      }

      id = R.id.row_add_business_candidate_name;
      TextView rowAddBusinessCandidateName = ViewBindings.findChildViewById(rootView, id);
      if (rowAddBusinessCandidateName == null) {
        break missingId;
      }

      id = R.id.row_add_business_candidate_rating;
      // The RatingBar type comes from the variable; a view with this id of another class throws
      // ClassCastException instead of taking the missing-view path.
      RatingBar rowAddBusinessCandidateRating = ViewBindings.findChildViewById(rootView, id);
      if (rowAddBusinessCandidateRating == null) {
        break missingId;
      }

      id = R.id.row_add_business_candidate_unlisted;
      // Last check; the unlisted label is named in the error only when the other four are present.
      TextView rowAddBusinessCandidateUnlisted = ViewBindings.findChildViewById(rootView, id);
      if (rowAddBusinessCandidateUnlisted == null) {
        break missingId;
      }

      // The constructor takes the views in the same order they were looked up; the root cast
      // assumes a LinearLayout.
      return new RowAddBusinessCandidateBinding((LinearLayout) rootView,
          rowAddBusinessCandidateAddress, rowAddBusinessCandidateDistance,
          rowAddBusinessCandidateName, rowAddBusinessCandidateRating,
          rowAddBusinessCandidateUnlisted);
    }
    // Turns the numeric id left by the failed step into its full resource name for the message;
    // with distance and rating both missing, the distance id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
