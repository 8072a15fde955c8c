/*
 * Binds the activity_edit_business_photo layout: a RelativeLayout root with an EditText for a
 * comment, an ImageView and a save Button. inflate creates the view tree and passes it to bind.
 * bind finds the three children in order and throws on the first one missing, giving its resource
 * name. The root is also exposed as container.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class ActivityEditBusinessPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText addPhotoComment;

  /**
   * A plain ImageView, unlike the zoomable image in the photo viewer binding.
   */
  @NonNull
  public final ImageView addPhotoImage;

  @NonNull
  public final Button addPhotoSaveButton;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final RelativeLayout container;

  private ActivityEditBusinessPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText addPhotoComment, @NonNull ImageView addPhotoImage,
      @NonNull Button addPhotoSaveButton, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.addPhotoComment = addPhotoComment;
    this.addPhotoImage = addPhotoImage;
    this.addPhotoSaveButton = addPhotoSaveButton;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditBusinessPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBusinessPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout parameters still apply; attachToParent
    // true then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_business_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditBusinessPhotoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // id is set before each lookup so the error report can name whichever child was missing.
      id = R.id.add_photo_comment;
      EditText addPhotoComment = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoComment == null) {
        break missingId;
      }

      // Only checked when the comment field was found; for example, if the comment is missing,
      // this lookup is skipped and add_photo_comment is reported.
      id = R.id.add_photo_image;
      ImageView addPhotoImage = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoImage == null) {
        break missingId;
      }

      id = R.id.add_photo_save_button;
      // The final lookup; when it succeeds all three children are present.
      Button addPhotoSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoSaveButton == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast.
      RelativeLayout container = (RelativeLayout) rootView;

      return new ActivityEditBusinessPhotoBinding((RelativeLayout) rootView, addPhotoComment,
          addPhotoImage, addPhotoSaveButton, container);
    }
    // Reached only through a break, so id holds the failing lookup, shown here by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
