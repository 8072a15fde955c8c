/*
 * Binds the row_discover_legacy_local_photo layout to typed references for its LinearLayout root
 * and fourteen child views. Callers get an instance in one of two ways: through the two inflate
 * overloads, which inflate the layout and hand the result to bind, or by passing an existing view
 * to bind directly. bind looks up every child by ID in a fixed order and builds the binding only
 * when all of them are present. Otherwise it throws a NullPointerException naming the first ID it
 * could not find. All fields are final and set once in the constructor, so a binding never changes
 * after creation.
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
import com.zalvotix.fmgf.views.LikableImageView;

/**
 * The constructor is private, so bind is the only path to an instance, and an instance exists only
 * when every required view was found.
 */
public final class RowDiscoverLegacyLocalPhotoBinding implements ViewBinding {
  /**
   * Same object that was inflated or passed to bind, cast to LinearLayout there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind assigns the lookup result to a LikableImageView local, so the layout element with this ID
   * must be that class or a subclass, else a ClassCastException is thrown.
   */
  @NonNull
  public final LikableImageView rowDiscoverLegacyLocalPhoto;

  @NonNull
  public final TextView rowDiscoverLegacyLocalPhotoBusinessAddress;

  @NonNull
  public final LinearLayout rowDiscoverLegacyLocalPhotoBusinessContainer;

  @NonNull
  public final TextView rowDiscoverLegacyLocalPhotoBusinessName;

  @NonNull
  public final RatingBar rowDiscoverLegacyLocalPhotoBusinessRatingBar;

  /**
   * Same rule as the photo field: the element under the caption ID must be an EllipsizingTextView.
   */
  @NonNull
  public final EllipsizingTextView rowDiscoverLegacyLocalPhotoCaption;

  @NonNull
  public final TextView rowDiscoverLegacyLocalPhotoCreatedAt;

  @NonNull
  public final ImageView rowDiscoverLegacyLocalPhotoHeartImg;

  @NonNull
  public final ImageView rowDiscoverLegacyLocalPhotoMoreImg;

  @NonNull
  public final TextView rowDiscoverLegacyLocalPhotoNumLikes;

  @NonNull
  public final RelativeLayout rowDiscoverLegacyLocalPhotoUserContainer;

  @NonNull
  public final TextView rowDiscoverLegacyLocalPhotoUserHandle;

  @NonNull
  public final ImageView rowDiscoverLegacyLocalPhotoUserImg;

  @NonNull
  public final TextView rowDiscoverLegacyLocalPhotoUserLabel;

  /**
   * Performs no lookups or checks of its own; it relies on bind to pass only non-null views.
   */
  private RowDiscoverLegacyLocalPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull LikableImageView rowDiscoverLegacyLocalPhoto,
      @NonNull TextView rowDiscoverLegacyLocalPhotoBusinessAddress,
      @NonNull LinearLayout rowDiscoverLegacyLocalPhotoBusinessContainer,
      @NonNull TextView rowDiscoverLegacyLocalPhotoBusinessName,
      @NonNull RatingBar rowDiscoverLegacyLocalPhotoBusinessRatingBar,
      @NonNull EllipsizingTextView rowDiscoverLegacyLocalPhotoCaption,
      @NonNull TextView rowDiscoverLegacyLocalPhotoCreatedAt,
      @NonNull ImageView rowDiscoverLegacyLocalPhotoHeartImg,
      @NonNull ImageView rowDiscoverLegacyLocalPhotoMoreImg,
      @NonNull TextView rowDiscoverLegacyLocalPhotoNumLikes,
      @NonNull RelativeLayout rowDiscoverLegacyLocalPhotoUserContainer,
      @NonNull TextView rowDiscoverLegacyLocalPhotoUserHandle,
      @NonNull ImageView rowDiscoverLegacyLocalPhotoUserImg,
      @NonNull TextView rowDiscoverLegacyLocalPhotoUserLabel) {
    this.rootView = rootView;
    this.rowDiscoverLegacyLocalPhoto = rowDiscoverLegacyLocalPhoto;
    this.rowDiscoverLegacyLocalPhotoBusinessAddress = rowDiscoverLegacyLocalPhotoBusinessAddress;
    this.rowDiscoverLegacyLocalPhotoBusinessContainer = rowDiscoverLegacyLocalPhotoBusinessContainer;
    this.rowDiscoverLegacyLocalPhotoBusinessName = rowDiscoverLegacyLocalPhotoBusinessName;
    this.rowDiscoverLegacyLocalPhotoBusinessRatingBar = rowDiscoverLegacyLocalPhotoBusinessRatingBar;
    this.rowDiscoverLegacyLocalPhotoCaption = rowDiscoverLegacyLocalPhotoCaption;
    this.rowDiscoverLegacyLocalPhotoCreatedAt = rowDiscoverLegacyLocalPhotoCreatedAt;
    this.rowDiscoverLegacyLocalPhotoHeartImg = rowDiscoverLegacyLocalPhotoHeartImg;
    this.rowDiscoverLegacyLocalPhotoMoreImg = rowDiscoverLegacyLocalPhotoMoreImg;
    this.rowDiscoverLegacyLocalPhotoNumLikes = rowDiscoverLegacyLocalPhotoNumLikes;
    this.rowDiscoverLegacyLocalPhotoUserContainer = rowDiscoverLegacyLocalPhotoUserContainer;
    this.rowDiscoverLegacyLocalPhotoUserHandle = rowDiscoverLegacyLocalPhotoUserHandle;
    this.rowDiscoverLegacyLocalPhotoUserImg = rowDiscoverLegacyLocalPhotoUserImg;
    this.rowDiscoverLegacyLocalPhotoUserLabel = rowDiscoverLegacyLocalPhotoUserLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored root rather than searching again, so repeated calls give the same object.
    return rootView;
  }

  @NonNull
  public static RowDiscoverLegacyLocalPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater builds no layout params for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDiscoverLegacyLocalPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params, and inflate then
    // returns the layout's own root instead of the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.row_discover_legacy_local_photo, parent, false);
    if (attachToParent) {
      // Attaching happens by hand after inflation; attachToParent true with a null parent throws a
      // NullPointerException on this call.
      parent.addView(root);
    }
    // The view is already in parent before bind runs, so if bind throws, the incomplete row stays
    // attached.
    return bind(root);
  }

  /**
   * Works on any view, not only one produced by inflate. The root cast to LinearLayout happens
   * only after every child was found, so a wrong root type gives a ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public static RowDiscoverLegacyLocalPhotoBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // A break out of this labeled block skips the constructor call and lands on the error path,
    // with id still holding the ID whose lookup just failed.
    missingId: {
      // id is set before each lookup so that after a break it names the failing view; setting it
      // afterwards would report the previous ID.
      id = R.id.row_discover_legacy_local_photo;
      // findChildViewById searches the root's descendants, not the root itself, so the root cannot
      // stand in for any of these IDs.
      LikableImageView rowDiscoverLegacyLocalPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhoto == null) {
        break missingId;
      }

      // Lookups run in the same order as the constructor parameters; when several views are
      // missing, only the earliest in this sequence is reported.
      id = R.id.row_discover_legacy_local_photo_business_address;
      TextView rowDiscoverLegacyLocalPhotoBusinessAddress = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhotoBusinessAddress == null) {
        break missingId;
      }

      id = R.id.row_discover_legacy_local_photo_business_container;
      LinearLayout rowDiscoverLegacyLocalPhotoBusinessContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhotoBusinessContainer == null) {
        break missingId;
      }

      id = R.id.row_discover_legacy_local_photo_business_name;
      TextView rowDiscoverLegacyLocalPhotoBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhotoBusinessName == null) {
        break missingId;
      }

      id = R.id.row_discover_legacy_local_photo_business_rating_bar;
      RatingBar rowDiscoverLegacyLocalPhotoBusinessRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhotoBusinessRatingBar == null) {
        break missingId;
      }

      id = R.id.row_discover_legacy_local_photo_caption;
      EllipsizingTextView rowDiscoverLegacyLocalPhotoCaption = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhotoCaption == null) {
        break missingId;
      }

      id = R.id.row_discover_legacy_local_photo_created_at;
      TextView rowDiscoverLegacyLocalPhotoCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhotoCreatedAt == null) {
        break missingId;
      }

      id = R.id.row_discover_legacy_local_photo_heart_img;
      ImageView rowDiscoverLegacyLocalPhotoHeartImg = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhotoHeartImg == null) {
        break missingId;
      }

      id = R.id.row_discover_legacy_local_photo_more_img;
      ImageView rowDiscoverLegacyLocalPhotoMoreImg = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhotoMoreImg == null) {
        break missingId;
      }

      id = R.id.row_discover_legacy_local_photo_num_likes;
      TextView rowDiscoverLegacyLocalPhotoNumLikes = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhotoNumLikes == null) {
        break missingId;
      }

      id = R.id.row_discover_legacy_local_photo_user_container;
      RelativeLayout rowDiscoverLegacyLocalPhotoUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhotoUserContainer == null) {
        break missingId;
      }

      id = R.id.row_discover_legacy_local_photo_user_handle;
      TextView rowDiscoverLegacyLocalPhotoUserHandle = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhotoUserHandle == null) {
        break missingId;
      }

      id = R.id.row_discover_legacy_local_photo_user_img;
      ImageView rowDiscoverLegacyLocalPhotoUserImg = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhotoUserImg == null) {
        break missingId;
      }

      id = R.id.row_discover_legacy_local_photo_user_label;
      TextView rowDiscoverLegacyLocalPhotoUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverLegacyLocalPhotoUserLabel == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views, so every field of the
      // result is set.
      return new RowDiscoverLegacyLocalPhotoBinding((LinearLayout) rootView,
          rowDiscoverLegacyLocalPhoto, rowDiscoverLegacyLocalPhotoBusinessAddress,
          rowDiscoverLegacyLocalPhotoBusinessContainer, rowDiscoverLegacyLocalPhotoBusinessName,
          rowDiscoverLegacyLocalPhotoBusinessRatingBar, rowDiscoverLegacyLocalPhotoCaption,
          rowDiscoverLegacyLocalPhotoCreatedAt, rowDiscoverLegacyLocalPhotoHeartImg,
          rowDiscoverLegacyLocalPhotoMoreImg, rowDiscoverLegacyLocalPhotoNumLikes,
          rowDiscoverLegacyLocalPhotoUserContainer, rowDiscoverLegacyLocalPhotoUserHandle,
          rowDiscoverLegacyLocalPhotoUserImg, rowDiscoverLegacyLocalPhotoUserLabel);
    }
    // getResourceName turns the numeric ID into a package:type/entry string, e.g.
    // com.zalvotix.fmgf:id/row_discover_legacy_local_photo_caption when the caption view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled binding, and the message carries
    // the readable name rather than the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
