/*
 * Wraps the paywall_fragment_default layout, exposing only its LinearLayout root; no children are
 * looked up, so bind cannot fail over a missing id.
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

public final class PaywallFragmentDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PaywallFragmentDefaultBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallFragmentDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallFragmentDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached below only if attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.paywall_fragment_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallFragmentDefaultBinding bind(@NonNull View rootView) {
    // An explicit null check gives a NullPointerException with message "rootView"; a non-null root
    // that is not a LinearLayout throws ClassCastException at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PaywallFragmentDefaultBinding((LinearLayout) rootView);
  }
}
