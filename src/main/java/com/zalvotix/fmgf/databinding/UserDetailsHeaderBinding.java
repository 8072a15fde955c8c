/*
 * Gives typed access to the views of a user details header: a profile picture, five text views
 * (name, label, sub-label, bio and website) and two LinearLayout containers. inflate creates the
 * tree from user_details_header and hands it to bind. bind must find all eight views before it
 * constructs anything, so a layout that matches only in part never yields an instance. Instead,
 * the first id it fails to find is reported in a NullPointerException.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class UserDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rowBusinessReviewUserNameAndBadges;

  @NonNull
  public final LinearLayout userDetailsHeaderBadges;

  @NonNull
  public final TextView userDetailsHeaderBio;

  @NonNull
  public final TextView userDetailsHeaderLabel;

  @NonNull
  public final TextView userDetailsHeaderName;

  @NonNull
  public final ImageView userDetailsHeaderProfilePicture;

  @NonNull
  public final TextView userDetailsHeaderSubLabel;

  @NonNull
  public final TextView userDetailsHeaderWebsite;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument against null.
   */
  private UserDetailsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rowBusinessReviewUserNameAndBadges,
      @NonNull LinearLayout userDetailsHeaderBadges, @NonNull TextView userDetailsHeaderBio,
      @NonNull TextView userDetailsHeaderLabel, @NonNull TextView userDetailsHeaderName,
      @NonNull ImageView userDetailsHeaderProfilePicture,
      @NonNull TextView userDetailsHeaderSubLabel, @NonNull TextView userDetailsHeaderWebsite) {
    this.rootView = rootView;
    this.rowBusinessReviewUserNameAndBadges = rowBusinessReviewUserNameAndBadges;
    this.userDetailsHeaderBadges = userDetailsHeaderBadges;
    this.userDetailsHeaderBio = userDetailsHeaderBio;
    this.userDetailsHeaderLabel = userDetailsHeaderLabel;
    this.userDetailsHeaderName = userDetailsHeaderName;
    this.userDetailsHeaderProfilePicture = userDetailsHeaderProfilePicture;
    this.userDetailsHeaderSubLabel = userDetailsHeaderSubLabel;
    this.userDetailsHeaderWebsite = userDetailsHeaderWebsite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is detached. The caller must add getRoot() to a container before it is
    // laid out on screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent here only lets the inflater build the root's layout parameters. If
    // attachToParent is true, addView then places the root as the parent's last child.
    View root = inflater.inflate(R.layout.user_details_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDetailsHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order the fields are declared, and id is overwritten before each one. The
    // message therefore names the first view missing in that order. For example, if both the bio
    // and the website views are absent, the block is left while id holds user_details_header_bio,
    // and only that name is reported.
    missingId: {
      id = R.id.row_business_review_user_name_and_badges;
      LinearLayout rowBusinessReviewUserNameAndBadges = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewUserNameAndBadges == null) {
        break missingId;
      }

      id = R.id.user_details_header_badges;
      LinearLayout userDetailsHeaderBadges = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsHeaderBadges == null) {
        break missingId;
      }

      id = R.id.user_details_header_bio;
      TextView userDetailsHeaderBio = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsHeaderBio == null) {
        break missingId;
      }

      id = R.id.user_details_header_label;
      TextView userDetailsHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsHeaderLabel == null) {
        break missingId;
      }

      id = R.id.user_details_header_name;
      TextView userDetailsHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsHeaderName == null) {
        break missingId;
      }

      id = R.id.user_details_header_profile_picture;
      ImageView userDetailsHeaderProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsHeaderProfilePicture == null) {
        break missingId;
      }

      id = R.id.user_details_header_sub_label;
      TextView userDetailsHeaderSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsHeaderSubLabel == null) {
        break missingId;
      }

      id = R.id.user_details_header_website;
      TextView userDetailsHeaderWebsite = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsHeaderWebsite == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Five of them are TextViews
      // and two are LinearLayouts, so swapping two of the same type would still compile but bind
      // the wrong view to a field.
      return new UserDetailsHeaderBinding((LinearLayout) rootView, rowBusinessReviewUserNameAndBadges,
          userDetailsHeaderBadges, userDetailsHeaderBio, userDetailsHeaderLabel,
          userDetailsHeaderName, userDetailsHeaderProfilePicture, userDetailsHeaderSubLabel,
          userDetailsHeaderWebsite);
    }
    // If the id itself cannot be resolved, getResourceName throws Resources.NotFoundException
    // before the NullPointerException below is reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
