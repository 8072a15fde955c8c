/*
 * Wraps one inflated row_discover_post layout and keeps typed references to its child views in
 * public final fields, so callers avoid repeated lookups. Both inflate overloads build the view
 * tree from the layout, optionally add it to a parent, and pass it to bind. bind looks up each
 * child by ID in a fixed order and calls the private constructor only after every lookup succeeds.
 * When a lookup fails it throws with the first absent ID, so a returned object never holds a null
 * view field.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.EllipsizingTextView;

public final class RowDiscoverPostBinding implements ViewBinding {
  /**
   * Root of the row, taken from the view handed to bind and cast to LinearLayout there; getRoot
   * returns this same object.
   */
  private final LinearLayout rootView;

  public final LinearLayout discoverTag;

  public final TextView discoverTagLabel;

  public final LinearLayout rowDiscoverCtaContainer;

  public final TextView rowDiscoverCtaText;

  public final ImageView rowDiscoverPhoto;

  /**
   * Declared as the app's EllipsizingTextView, so the layout must use that class at this ID; any
   * other view type makes the assignment in bind throw ClassCastException.
   */
  public final EllipsizingTextView rowDiscoverPostCaption;

  public final ImageView rowDiscoverPostCommentImg;

  public final TextView rowDiscoverPostCreatedAt;

  public final ImageView rowDiscoverPostMoreImg;

  public final TextView rowDiscoverPostNumComments;

  public final RelativeLayout rowDiscoverPostUserContainer;

  public final ImageView rowDiscoverPostUserImg;

  public final TextView rowDiscoverUserHandle;

  public final TextView rowDiscoverUserLabel;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private RowDiscoverPostBinding(LinearLayout rootView, LinearLayout discoverTag,
      TextView discoverTagLabel, LinearLayout rowDiscoverCtaContainer, TextView rowDiscoverCtaText,
      ImageView rowDiscoverPhoto, EllipsizingTextView rowDiscoverPostCaption,
      ImageView rowDiscoverPostCommentImg, TextView rowDiscoverPostCreatedAt,
      ImageView rowDiscoverPostMoreImg, TextView rowDiscoverPostNumComments,
      RelativeLayout rowDiscoverPostUserContainer, ImageView rowDiscoverPostUserImg,
      TextView rowDiscoverUserHandle, TextView rowDiscoverUserLabel) {
    this.rootView = rootView;
    this.discoverTag = discoverTag;
    this.discoverTagLabel = discoverTagLabel;
    this.rowDiscoverCtaContainer = rowDiscoverCtaContainer;
    this.rowDiscoverCtaText = rowDiscoverCtaText;
    this.rowDiscoverPhoto = rowDiscoverPhoto;
    this.rowDiscoverPostCaption = rowDiscoverPostCaption;
    this.rowDiscoverPostCommentImg = rowDiscoverPostCommentImg;
    this.rowDiscoverPostCreatedAt = rowDiscoverPostCreatedAt;
    this.rowDiscoverPostMoreImg = rowDiscoverPostMoreImg;
    this.rowDiscoverPostNumComments = rowDiscoverPostNumComments;
    this.rowDiscoverPostUserContainer = rowDiscoverPostUserContainer;
    this.rowDiscoverPostUserImg = rowDiscoverPostUserImg;
    this.rowDiscoverUserHandle = rowDiscoverUserHandle;
    this.rowDiscoverUserLabel = rowDiscoverUserLabel;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root without
   * a cast.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout params from the XML are not resolved against any
   * container; the caller must attach the view itself.
   */
  public static RowDiscoverPostBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowDiscoverPostBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so inflate returns the
    // row's own root and not the parent; the parent is still used to build layout params, and the
    // row is added by hand below.
    View root = inflater.inflate(R.layout.row_discover_post, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also wrap a view inflated elsewhere, as long as the IDs below are found under it and it is
   * a LinearLayout.
   */
  public static RowDiscoverPostBinding bind(View rootView) {
    // On the first missing child view, id holds its ID when the block is left.
    int id;
    // Lookups run in the order written here; if both discover_tag_label and row_discover_photo are
    // absent, only discover_tag_label is reported, since the first break ends the block.
    missingId: {
      id = R.id.discover_tag;
      LinearLayout discoverTag = ViewBindings.findChildViewById(rootView, id);
      if (discoverTag == null) {
        break missingId;
      }

      id = R.id.discover_tag_label;
      TextView discoverTagLabel = ViewBindings.findChildViewById(rootView, id);
      if (discoverTagLabel == null) {
        break missingId;
      }

      id = R.id.row_discover_cta_container;
      LinearLayout rowDiscoverCtaContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverCtaContainer == null) {
        break missingId;
      }

      id = R.id.row_discover_cta_text;
      TextView rowDiscoverCtaText = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverCtaText == null) {
        break missingId;
      }

      id = R.id.row_discover_photo;
      ImageView rowDiscoverPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverPhoto == null) {
        break missingId;
      }

      id = R.id.row_discover_post_caption;
      EllipsizingTextView rowDiscoverPostCaption = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverPostCaption == null) {
        break missingId;
      }

      id = R.id.row_discover_post_comment_img;
      ImageView rowDiscoverPostCommentImg = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverPostCommentImg == null) {
        break missingId;
      }

      id = R.id.row_discover_post_created_at;
      TextView rowDiscoverPostCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverPostCreatedAt == null) {
        break missingId;
      }

      id = R.id.row_discover_post_more_img;
      ImageView rowDiscoverPostMoreImg = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverPostMoreImg == null) {
        break missingId;
      }

      id = R.id.row_discover_post_num_comments;
      TextView rowDiscoverPostNumComments = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverPostNumComments == null) {
        break missingId;
      }

      id = R.id.row_discover_post_user_container;
      RelativeLayout rowDiscoverPostUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverPostUserContainer == null) {
        break missingId;
      }

      id = R.id.row_discover_post_user_img;
      ImageView rowDiscoverPostUserImg = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverPostUserImg == null) {
        break missingId;
      }

      id = R.id.row_discover_user_handle;
      TextView rowDiscoverUserHandle = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverUserHandle == null) {
        break missingId;
      }

      id = R.id.row_discover_user_label;
      TextView rowDiscoverUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverUserLabel == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast still throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new RowDiscoverPostBinding((LinearLayout) rootView, discoverTag, discoverTagLabel,
          rowDiscoverCtaContainer, rowDiscoverCtaText, rowDiscoverPhoto, rowDiscoverPostCaption,
          rowDiscoverPostCommentImg, rowDiscoverPostCreatedAt, rowDiscoverPostMoreImg,
          rowDiscoverPostNumComments, rowDiscoverPostUserContainer, rowDiscoverPostUserImg,
          rowDiscoverUserHandle, rowDiscoverUserLabel);
    }
    // getResourceName turns the integer ID into its full resource name for the message, and throws
    // Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here, at bind time, rather than later as a null field at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
