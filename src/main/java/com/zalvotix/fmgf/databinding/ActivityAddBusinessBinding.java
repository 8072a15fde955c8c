/*
 * Binds the activity_add_business layout: a RelativeLayout root and a required FrameLayout found
 * below it. inflate creates the views and hands the root to bind, which fails with a
 * NullPointerException that names the missing id when the child is absent. The root doubles as the
 * container field.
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

public final class ActivityAddBusinessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout addBusinessActivityContent;

  /**
   * The same object as rootView; bind casts the root once for each field.
   */
  @NonNull
  public final RelativeLayout container;

  private ActivityAddBusinessBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout addBusinessActivityContent, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.addBusinessActivityContent = addBusinessActivityContent;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is built detached and added afterwards only when attachToParent is true, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_add_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddBusinessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.add_business_activity_content;
      // A null result breaks out of the block with id still holding this value, which the error
      // message then reports.
      FrameLayout addBusinessActivityContent = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessActivityContent == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast.
      RelativeLayout container = (RelativeLayout) rootView;

      return new ActivityAddBusinessBinding((RelativeLayout) rootView, addBusinessActivityContent,
          container);
    }
    // Reached only through a break, so id is always the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
