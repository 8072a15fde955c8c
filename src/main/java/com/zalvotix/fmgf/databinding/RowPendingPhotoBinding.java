/*
 * Inflates or wraps a row layout for a pending photo, with a LinearLayout root holding a comment
 * TextView and an ImageView, and exposes both as public fields. Each inflate overload hands its
 * root to bind. bind checks the comment id and then the image id, and creates the binding only
 * when both are present; otherwise it throws a NullPointerException with the first failing id's
 * resource name.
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

public final class RowPendingPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowPendingPhotoComment;

  @NonNull
  public final ImageView rowPendingPhotoImage;

  /**
   * Private, so instances come only from bind after both lookups have returned non-null views.
   */
  private RowPendingPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowPendingPhotoComment, @NonNull ImageView rowPendingPhotoImage) {
    this.rootView = rootView;
    this.rowPendingPhotoComment = rowPendingPhotoComment;
    this.rowPendingPhotoImage = rowPendingPhotoImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPendingPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPendingPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row root itself. The manual addView needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_pending_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPendingPhotoBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is then reported.
    int id;
    // The comment view is checked first. If it is present and the image is missing, id is
    // R.id.row_pending_photo_image when control leaves the block.
    missingId: {
      id = R.id.row_pending_photo_comment;
      TextView rowPendingPhotoComment = ViewBindings.findChildViewById(rootView, id);
      if (rowPendingPhotoComment == null) {
        break missingId;
      }

      id = R.id.row_pending_photo_image;
      ImageView rowPendingPhotoImage = ViewBindings.findChildViewById(rootView, id);
      if (rowPendingPhotoImage == null) {
        break missingId;
      }

      return new RowPendingPhotoBinding((LinearLayout) rootView, rowPendingPhotoComment,
          rowPendingPhotoImage);
    }
    // Only the id held at the moment of the break is named, so a single exception reports at most
    // one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
