/*
 * Binds the row_search_location_permission_denied layout, which exposes no child views, only its
 * LinearLayout root. inflate creates the tree and bind wraps it. Because no children are looked
 * up, bind cannot fail for a missing id, only for a null root or one that is not a LinearLayout.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvotix.fmgf.R;

public final class RowSearchLocationPermissionDeniedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RowSearchLocationPermissionDeniedBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSearchLocationPermissionDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSearchLocationPermissionDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_search_location_permission_denied, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSearchLocationPermissionDeniedBinding bind(@NonNull View rootView) {
    // This is the only check, because there are no lookups that could fail. Without it, casting
    // null would succeed and the binding would hold a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new RowSearchLocationPermissionDeniedBinding((LinearLayout) rootView);
  }
}
