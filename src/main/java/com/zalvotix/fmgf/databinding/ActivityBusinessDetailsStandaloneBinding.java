/*
 * Binds the activity_business_details_standalone layout: a RelativeLayout root and one required
 * FrameLayout content area below it. inflate builds the views and passes the root to bind. bind
 * looks up the child by id and either returns a filled binding or throws naming the missing
 * resource. The root is also exposed as container.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class ActivityBusinessDetailsStandaloneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Always non-null in a built binding; bind throws before construction if it is not found.
   */
  @NonNull
  public final FrameLayout activityBusinessDetailsStandaloneContent;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final RelativeLayout container;

  private ActivityBusinessDetailsStandaloneBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout activityBusinessDetailsStandaloneContent,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.activityBusinessDetailsStandaloneContent = activityBusinessDetailsStandaloneContent;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessDetailsStandaloneBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessDetailsStandaloneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout parameters still apply, then added by hand only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_business_details_standalone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusinessDetailsStandaloneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.activity_business_details_standalone_content;
      // Search runs below rootView; null sends control to the error report carrying this id.
      FrameLayout activityBusinessDetailsStandaloneContent = ViewBindings.findChildViewById(rootView, id);
      if (activityBusinessDetailsStandaloneContent == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast.
      RelativeLayout container = (RelativeLayout) rootView;

      return new ActivityBusinessDetailsStandaloneBinding((RelativeLayout) rootView,
          activityBusinessDetailsStandaloneContent, container);
    }
    // Only reachable through the break, so id names the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
