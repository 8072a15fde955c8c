/*
 * Wraps an inflated row_post_comment layout so that callers reach its ten child views through
 * typed final fields instead of repeated lookups. Both inflate overloads end in bind. bind
 * resolves every child by id, stops at the first one that is absent, and only then calls the
 * private constructor, so a returned instance never holds a null view. The root is cast to
 * LinearLayout and handed back by getRoot, and no field changes after construction.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.EllipsizingTextView;

public final class RowPostCommentBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose covariant override narrows the return
   * type from View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as EllipsizingTextView rather than TextView. findChildViewById is generic, so a view of
   * another class under this id fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final EllipsizingTextView rowPostCommentComment;

  @NonNull
  public final TextView rowPostCommentCreatedAt;

  @NonNull
  public final RelativeLayout rowPostCommentLayout;

  @NonNull
  public final LinearLayout rowPostCommentReplies;

  @NonNull
  public final TextView rowPostCommentReply;

  @NonNull
  public final TextView rowPostCommentTags;

  @NonNull
  public final TextView rowPostCommentUserHandle;

  @NonNull
  public final ImageView rowPostCommentUserImg;

  @NonNull
  public final TextView rowPostCommentUserLabel;

  @NonNull
  public final TextView rowPostCommentViewReplies;

  /**
   * Private so that instances come only from bind, after every view has passed its null check.
   */
  private RowPostCommentBinding(@NonNull LinearLayout rootView,
      @NonNull EllipsizingTextView rowPostCommentComment,
      @NonNull TextView rowPostCommentCreatedAt, @NonNull RelativeLayout rowPostCommentLayout,
      @NonNull LinearLayout rowPostCommentReplies, @NonNull TextView rowPostCommentReply,
      @NonNull TextView rowPostCommentTags, @NonNull TextView rowPostCommentUserHandle,
      @NonNull ImageView rowPostCommentUserImg, @NonNull TextView rowPostCommentUserLabel,
      @NonNull TextView rowPostCommentViewReplies) {
    this.rootView = rootView;
    this.rowPostCommentComment = rowPostCommentComment;
    this.rowPostCommentCreatedAt = rowPostCommentCreatedAt;
    this.rowPostCommentLayout = rowPostCommentLayout;
    this.rowPostCommentReplies = rowPostCommentReplies;
    this.rowPostCommentReply = rowPostCommentReply;
    this.rowPostCommentTags = rowPostCommentTags;
    this.rowPostCommentUserHandle = rowPostCommentUserHandle;
    this.rowPostCommentUserImg = rowPostCommentUserImg;
    this.rowPostCommentUserLabel = rowPostCommentUserLabel;
    this.rowPostCommentViewReplies = rowPostCommentViewReplies;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPostCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPostCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so LayoutInflater builds layout params that
    // suit that parent while leaving the view unattached. Attaching, if requested, is done by hand
    // on the next lines.
    View root = inflater.inflate(R.layout.row_post_comment, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static RowPostCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before the lookup, so when a lookup returns null and breaks out of
    // this labeled block, id still names the missing view. Views are checked in field order, and
    // only the first missing one is reported.
    missingId: {
      id = R.id.row_post_comment_comment;
      EllipsizingTextView rowPostCommentComment = ViewBindings.findChildViewById(rootView, id);
      if (rowPostCommentComment == null) {
        break missingId;
      }

      id = R.id.row_post_comment_created_at;
      TextView rowPostCommentCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (rowPostCommentCreatedAt == null) {
        break missingId;
      }

      id = R.id.row_post_comment_layout;
      RelativeLayout rowPostCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowPostCommentLayout == null) {
        break missingId;
      }

      id = R.id.row_post_comment_replies;
      LinearLayout rowPostCommentReplies = ViewBindings.findChildViewById(rootView, id);
      if (rowPostCommentReplies == null) {
        break missingId;
      }

      id = R.id.row_post_comment_reply;
      TextView rowPostCommentReply = ViewBindings.findChildViewById(rootView, id);
      if (rowPostCommentReply == null) {
        break missingId;
      }

      id = R.id.row_post_comment_tags;
      TextView rowPostCommentTags = ViewBindings.findChildViewById(rootView, id);
      if (rowPostCommentTags == null) {
        break missingId;
      }

      id = R.id.row_post_comment_user_handle;
      TextView rowPostCommentUserHandle = ViewBindings.findChildViewById(rootView, id);
      if (rowPostCommentUserHandle == null) {
        break missingId;
      }

      id = R.id.row_post_comment_user_img;
      ImageView rowPostCommentUserImg = ViewBindings.findChildViewById(rootView, id);
      if (rowPostCommentUserImg == null) {
        break missingId;
      }

      id = R.id.row_post_comment_user_label;
      TextView rowPostCommentUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowPostCommentUserLabel == null) {
        break missingId;
      }

      id = R.id.row_post_comment_view_replies;
      TextView rowPostCommentViewReplies = ViewBindings.findChildViewById(rootView, id);
      if (rowPostCommentViewReplies == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new RowPostCommentBinding((LinearLayout) rootView, rowPostCommentComment,
          rowPostCommentCreatedAt, rowPostCommentLayout, rowPostCommentReplies, rowPostCommentReply,
          rowPostCommentTags, rowPostCommentUserHandle, rowPostCommentUserImg,
          rowPostCommentUserLabel, rowPostCommentViewReplies);
    }
    // Reached only by a break. The label and this local can share the name missingId because Java
    // keeps labels apart from variables. getResourceName turns the int id into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
