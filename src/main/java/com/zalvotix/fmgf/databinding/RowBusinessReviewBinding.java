/*
 * Wraps the row_business_review layout so that its eighteen required child views are reachable as
 * typed public fields, without repeated findViewById calls. The inflate methods build the view
 * tree from the layout resource and pass its root to bind. bind looks up each child by ID and only
 * builds an instance, through the private constructor, once every lookup has succeeded. Every
 * instance therefore holds non-null references to views under one LinearLayout root, and callers
 * get that root from getRoot when they place the row in a container.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowBusinessReviewBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns it typed as LinearLayout
   * rather than as plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and every public field below are assigned once in the constructor. Each value comes
   * from a lookup that bind has already checked against null, so callers can use them without null
   * checks.
   */
  @NonNull
  public final TextView rowBusinessReviewAddress;

  @NonNull
  public final TextView rowBusinessReviewComment;

  @NonNull
  public final TextView rowBusinessReviewDate;

  @NonNull
  public final LinearLayout rowBusinessReviewDedicatedGf;

  @NonNull
  public final TextView rowBusinessReviewDisclaimer;

  @NonNull
  public final LinearLayout rowBusinessReviewExtrasContainer;

  @NonNull
  public final LinearLayout rowBusinessReviewLikesContainer;

  @NonNull
  public final ImageView rowBusinessReviewLikesThumb;

  @NonNull
  public final TextView rowBusinessReviewNumLikes;

  @NonNull
  public final TextView rowBusinessReviewOwnerResponse;

  @NonNull
  public final ImageView rowBusinessReviewProfilePicture;

  @NonNull
  public final RatingBar rowBusinessReviewRatingBar;

  @NonNull
  public final LinearLayout rowBusinessReviewRatingsContainer;

  @NonNull
  public final LinearLayout rowBusinessReviewUserBadges;

  @NonNull
  public final TextView rowBusinessReviewUserCeliac;

  @NonNull
  public final TextView rowBusinessReviewUserMatchMessage;

  @NonNull
  public final TextView rowBusinessReviewUserName;

  @NonNull
  public final LinearLayout rowBusinessReviewUserNameAndBadges;

  /**
   * Private, so bind is the only way to build an instance; the arguments are stored as given, with
   * no checks of their own.
   */
  private RowBusinessReviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowBusinessReviewAddress, @NonNull TextView rowBusinessReviewComment,
      @NonNull TextView rowBusinessReviewDate, @NonNull LinearLayout rowBusinessReviewDedicatedGf,
      @NonNull TextView rowBusinessReviewDisclaimer,
      @NonNull LinearLayout rowBusinessReviewExtrasContainer,
      @NonNull LinearLayout rowBusinessReviewLikesContainer,
      @NonNull ImageView rowBusinessReviewLikesThumb, @NonNull TextView rowBusinessReviewNumLikes,
      @NonNull TextView rowBusinessReviewOwnerResponse,
      @NonNull ImageView rowBusinessReviewProfilePicture,
      @NonNull RatingBar rowBusinessReviewRatingBar,
      @NonNull LinearLayout rowBusinessReviewRatingsContainer,
      @NonNull LinearLayout rowBusinessReviewUserBadges,
      @NonNull TextView rowBusinessReviewUserCeliac,
      @NonNull TextView rowBusinessReviewUserMatchMessage,
      @NonNull TextView rowBusinessReviewUserName,
      @NonNull LinearLayout rowBusinessReviewUserNameAndBadges) {
    this.rootView = rootView;
    this.rowBusinessReviewAddress = rowBusinessReviewAddress;
    this.rowBusinessReviewComment = rowBusinessReviewComment;
    this.rowBusinessReviewDate = rowBusinessReviewDate;
    this.rowBusinessReviewDedicatedGf = rowBusinessReviewDedicatedGf;
    this.rowBusinessReviewDisclaimer = rowBusinessReviewDisclaimer;
    this.rowBusinessReviewExtrasContainer = rowBusinessReviewExtrasContainer;
    this.rowBusinessReviewLikesContainer = rowBusinessReviewLikesContainer;
    this.rowBusinessReviewLikesThumb = rowBusinessReviewLikesThumb;
    this.rowBusinessReviewNumLikes = rowBusinessReviewNumLikes;
    this.rowBusinessReviewOwnerResponse = rowBusinessReviewOwnerResponse;
    this.rowBusinessReviewProfilePicture = rowBusinessReviewProfilePicture;
    this.rowBusinessReviewRatingBar = rowBusinessReviewRatingBar;
    this.rowBusinessReviewRatingsContainer = rowBusinessReviewRatingsContainer;
    this.rowBusinessReviewUserBadges = rowBusinessReviewUserBadges;
    this.rowBusinessReviewUserCeliac = rowBusinessReviewUserCeliac;
    this.rowBusinessReviewUserMatchMessage = rowBusinessReviewUserMatchMessage;
    this.rowBusinessReviewUserName = rowBusinessReviewUserName;
    this.rowBusinessReviewUserNameAndBadges = rowBusinessReviewUserNameAndBadges;
  }

  /**
   * Meets the ViewBinding contract with a narrowed LinearLayout return type, which matches the
   * cast made in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with a null parent the inflater creates no layout
   * params for the root, so those are settled only when the caller adds the view to a container.
   */
  @NonNull
  public static RowBusinessReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the row against parent so that the root's layout params suit that parent type, then
   * attaches it only if asked. When attachToParent is true, parent must be non-null or addView
   * throws NullPointerException.
   */
  @NonNull
  public static RowBusinessReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the row view as the returned root;
    // if the inflater attached it, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.row_business_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from a view that is already inflated. rootView must be a LinearLayout: the
   * cast at the end throws ClassCastException otherwise, even after every child has been found.
   */
  @NonNull
  public static RowBusinessReviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // so that its resource name can be reported.
    int id;
    // id is set just before each lookup, so after a break it holds the ID that failed. For
    // example, if address and comment are found but date is not, the break leaves id as
    // R.id.row_business_review_date and the later lookups never run.
    missingId: {
      // Lookups run in the order written here, so when several views are missing, only the first
      // in this sequence appears in the error.
      id = R.id.row_business_review_address;
      TextView rowBusinessReviewAddress = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewAddress == null) {
        break missingId;
      }

      id = R.id.row_business_review_comment;
      TextView rowBusinessReviewComment = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewComment == null) {
        break missingId;
      }

      id = R.id.row_business_review_date;
      TextView rowBusinessReviewDate = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewDate == null) {
        break missingId;
      }

      id = R.id.row_business_review_dedicated_gf;
      LinearLayout rowBusinessReviewDedicatedGf = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewDedicatedGf == null) {
        break missingId;
      }

      id = R.id.row_business_review_disclaimer;
      TextView rowBusinessReviewDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewDisclaimer == null) {
        break missingId;
      }

      id = R.id.row_business_review_extras_container;
      LinearLayout rowBusinessReviewExtrasContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewExtrasContainer == null) {
        break missingId;
      }

      id = R.id.row_business_review_likes_container;
      LinearLayout rowBusinessReviewLikesContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewLikesContainer == null) {
        break missingId;
      }

      id = R.id.row_business_review_likes_thumb;
      ImageView rowBusinessReviewLikesThumb = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewLikesThumb == null) {
        break missingId;
      }

      id = R.id.row_business_review_num_likes;
      TextView rowBusinessReviewNumLikes = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewNumLikes == null) {
        break missingId;
      }

      id = R.id.row_business_review_owner_response;
      TextView rowBusinessReviewOwnerResponse = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewOwnerResponse == null) {
        break missingId;
      }

      id = R.id.row_business_review_profile_picture;
      ImageView rowBusinessReviewProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewProfilePicture == null) {
        break missingId;
      }

      id = R.id.row_business_review_rating_bar;
      RatingBar rowBusinessReviewRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewRatingBar == null) {
        break missingId;
      }

      id = R.id.row_business_review_ratings_container;
      LinearLayout rowBusinessReviewRatingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewRatingsContainer == null) {
        break missingId;
      }

      id = R.id.row_business_review_user_badges;
      LinearLayout rowBusinessReviewUserBadges = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewUserBadges == null) {
        break missingId;
      }

      id = R.id.row_business_review_user_celiac;
      TextView rowBusinessReviewUserCeliac = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewUserCeliac == null) {
        break missingId;
      }

      id = R.id.row_business_review_user_match_message;
      TextView rowBusinessReviewUserMatchMessage = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewUserMatchMessage == null) {
        break missingId;
      }

      id = R.id.row_business_review_user_name;
      TextView rowBusinessReviewUserName = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewUserName == null) {
        break missingId;
      }

      id = R.id.row_business_review_user_name_and_badges;
      LinearLayout rowBusinessReviewUserNameAndBadges = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessReviewUserNameAndBadges == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups have returned non-null views; the cast of rootView
      // is checked only at this point.
      return new RowBusinessReviewBinding((LinearLayout) rootView, rowBusinessReviewAddress,
          rowBusinessReviewComment, rowBusinessReviewDate, rowBusinessReviewDedicatedGf,
          rowBusinessReviewDisclaimer, rowBusinessReviewExtrasContainer,
          rowBusinessReviewLikesContainer, rowBusinessReviewLikesThumb, rowBusinessReviewNumLikes,
          rowBusinessReviewOwnerResponse, rowBusinessReviewProfilePicture,
          rowBusinessReviewRatingBar, rowBusinessReviewRatingsContainer, rowBusinessReviewUserBadges,
          rowBusinessReviewUserCeliac, rowBusinessReviewUserMatchMessage, rowBusinessReviewUserName,
          rowBusinessReviewUserNameAndBadges);
    }
    // getResourceName returns the full package:type/entry name for the ID; it throws
    // Resources.NotFoundException if the root's resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name of the absent view, so the failure names
    // the exact ID and does not show up later as a null field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
