/*
 * Binds the activity_app_link layout, whose only bound view is the RelativeLayout root, exposed
 * both as the root and as container. There are no child lookups, so bind only checks for null and
 * casts.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvotix.fmgf.R;

public final class ActivityAppLinkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final RelativeLayout container;

  private ActivityAppLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Built detached, then attached by hand when requested; a null parent with attachToParent true
    // fails.
    View root = inflater.inflate(R.layout.activity_app_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppLinkBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this check is the only place a null root is reported, by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast.
    RelativeLayout container = (RelativeLayout) rootView;

    return new ActivityAppLinkBinding((RelativeLayout) rootView, container);
  }
}
