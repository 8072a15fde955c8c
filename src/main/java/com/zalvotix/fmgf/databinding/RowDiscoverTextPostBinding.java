/*
 * Binds the row_discover_text_post layout: it holds typed references to the row's text and image
 * children, its call-to-action and tag containers, and its user header. The views cover the same
 * roles as the photo post row, except that one rowDiscoverText TextView takes the place of the
 * photo and caption. The inflate overloads create the tree and hand it to bind. bind resolves
 * every ID before constructing, so a row missing any view fails at once rather than at first use.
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

public final class RowDiscoverTextPostBinding implements ViewBinding {
  /**
   * Same view that bind received, kept as a LinearLayout and returned by getRoot.
   */
  private final LinearLayout rootView;

  public final LinearLayout discoverTag;

  public final TextView discoverTagLabel;

  public final LinearLayout rowDiscoverCtaContainer;

  public final TextView rowDiscoverCtaText;

  public final ImageView rowDiscoverPostCommentImg;

  public final TextView rowDiscoverPostCreatedAt;

  public final ImageView rowDiscoverPostMoreImg;

  public final TextView rowDiscoverPostNumComments;

  public final RelativeLayout rowDiscoverPostUserContainer;

  public final ImageView rowDiscoverPostUserImg;

  /**
   * Plain TextView that holds the body of a text-only post; its position in bind's lookup order is
   * after the user image and before the user handle.
   */
  public final TextView rowDiscoverText;

  public final TextView rowDiscoverUserHandle;

  public final TextView rowDiscoverUserLabel;

  /**
   * Only bind calls this, after every lookup has produced a non-null view.
   */
  private RowDiscoverTextPostBinding(LinearLayout rootView, LinearLayout discoverTag,
      TextView discoverTagLabel, LinearLayout rowDiscoverCtaContainer, TextView rowDiscoverCtaText,
      ImageView rowDiscoverPostCommentImg, TextView rowDiscoverPostCreatedAt,
      ImageView rowDiscoverPostMoreImg, TextView rowDiscoverPostNumComments,
      RelativeLayout rowDiscoverPostUserContainer, ImageView rowDiscoverPostUserImg,
      TextView rowDiscoverText, TextView rowDiscoverUserHandle, TextView rowDiscoverUserLabel) {
    this.rootView = rootView;
    this.discoverTag = discoverTag;
    this.discoverTagLabel = discoverTagLabel;
    this.rowDiscoverCtaContainer = rowDiscoverCtaContainer;
    this.rowDiscoverCtaText = rowDiscoverCtaText;
    this.rowDiscoverPostCommentImg = rowDiscoverPostCommentImg;
    this.rowDiscoverPostCreatedAt = rowDiscoverPostCreatedAt;
    this.rowDiscoverPostMoreImg = rowDiscoverPostMoreImg;
    this.rowDiscoverPostNumComments = rowDiscoverPostNumComments;
    this.rowDiscoverPostUserContainer = rowDiscoverPostUserContainer;
    this.rowDiscoverPostUserImg = rowDiscoverPostUserImg;
    this.rowDiscoverText = rowDiscoverText;
    this.rowDiscoverUserHandle = rowDiscoverUserHandle;
    this.rowDiscoverUserLabel = rowDiscoverUserLabel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are dropped; suited when a caller
   * adds the view with its own params.
   */
  public static RowDiscoverTextPostBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowDiscoverTextPostBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the row itself, then attaches below
    // only on request; this keeps bind working on the row's root rather than on the parent.
    View root = inflater.inflate(R.layout.row_discover_text_post, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root whose subtree holds each ID below; any gap throws instead of
   * returning a partial binding.
   */
  public static RowDiscoverTextPostBinding bind(View rootView) {
    // On the first missing child view, id holds its ID when the block is left.
    int id;
    // Fourteen lookups in fixed order; for example, if only row_discover_text is absent, the ten
    // lookups before it succeed and the exception names row_discover_text.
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

      id = R.id.row_discover_text;
      TextView rowDiscoverText = ViewBindings.findChildViewById(rootView, id);
      if (rowDiscoverText == null) {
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

      // The cast to LinearLayout is the last check; a layout whose root has another type passes
      // every lookup and then throws ClassCastException here.
      return new RowDiscoverTextPostBinding((LinearLayout) rootView, discoverTag, discoverTagLabel,
          rowDiscoverCtaContainer, rowDiscoverCtaText, rowDiscoverPostCommentImg,
          rowDiscoverPostCreatedAt, rowDiscoverPostMoreImg, rowDiscoverPostNumComments,
          rowDiscoverPostUserContainer, rowDiscoverPostUserImg, rowDiscoverText,
          rowDiscoverUserHandle, rowDiscoverUserLabel);
    }
    // Resolves the numeric ID to its resource name so the message is readable; an ID with no
    // resource entry makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
