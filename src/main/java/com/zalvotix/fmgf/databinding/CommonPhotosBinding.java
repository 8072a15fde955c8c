/*
 * Binds the common_photos layout, whose root is a HorizontalScrollView, to typed fields so callers
 * reach its views without repeated lookups. The inflate overloads build the view tree and hand it
 * to bind, which finds the photos_container child, checks that it exists and wraps root and child
 * in an immutable instance. bind can also be called directly on a tree that was inflated
 * elsewhere.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class CommonPhotosBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout photosContainer;

  private CommonPhotosBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout photosContainer) {
    this.rootView = rootView;
    this.photosContainer = photosContainer;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // from the parent, and leaves the attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.common_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPhotosBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      LinearLayout photosContainer = ViewBindings.findChildViewById(rootView, R.id.photos_container);
      if (photosContainer == null) {
        id = R.id.photos_container;
        break missingId;
      }
      return new CommonPhotosBinding((HorizontalScrollView) rootView, photosContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
