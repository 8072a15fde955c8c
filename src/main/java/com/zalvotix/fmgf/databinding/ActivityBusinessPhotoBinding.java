/*
 * Binds the activity_business_photo layout: a RelativeLayout root holding two text views, a
 * zoomable image from the zoomage library, a LinearLayout around the text and an appcompat
 * Toolbar. inflate builds the views and passes the root to bind. bind looks the five children up
 * in a fixed order and stops at the first one missing. The exception then names that resource, so
 * later children are never checked once one fails.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.jsibbold.zoomage.ZoomageView;

public final class ActivityBusinessPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView businessPhotoDate;

  /**
   * ZoomageView comes from the zoomage library; the binding only holds the reference.
   */
  @NonNull
  public final ZoomageView businessPhotoImage;

  @NonNull
  public final TextView businessPhotoText;

  /**
   * The layout that holds the text views; kept as a separate reference so it can be handled as one
   * unit.
   */
  @NonNull
  public final LinearLayout businessPhotoTextContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBusinessPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView businessPhotoDate, @NonNull ZoomageView businessPhotoImage,
      @NonNull TextView businessPhotoText, @NonNull LinearLayout businessPhotoTextContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.businessPhotoDate = businessPhotoDate;
    this.businessPhotoImage = businessPhotoImage;
    this.businessPhotoText = businessPhotoText;
    this.businessPhotoTextContainer = businessPhotoTextContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added manually when requested; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_business_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusinessPhotoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the lookup that failed.
      id = R.id.business_photo_date;
      TextView businessPhotoDate = ViewBindings.findChildViewById(rootView, id);
      if (businessPhotoDate == null) {
        break missingId;
      }

      // For example, if the date is found but this image is not, the error names
      // business_photo_image and the text and toolbar lookups never run.
      id = R.id.business_photo_image;
      ZoomageView businessPhotoImage = ViewBindings.findChildViewById(rootView, id);
      if (businessPhotoImage == null) {
        break missingId;
      }

      id = R.id.business_photo_text;
      TextView businessPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (businessPhotoText == null) {
        break missingId;
      }

      id = R.id.business_photo_text_container;
      LinearLayout businessPhotoTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (businessPhotoTextContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the last lookup; passing it means all five children exist and the binding can be
      // built.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast fails when the layout's root is not a RelativeLayout.
      return new ActivityBusinessPhotoBinding((RelativeLayout) rootView, businessPhotoDate,
          businessPhotoImage, businessPhotoText, businessPhotoTextContainer, toolbar);
    }
    // Converts the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
