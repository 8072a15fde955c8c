/*
 * Wraps the paywall_fragment_mcf layout and exposes only its LinearLayout root, with no child
 * fields, so inflate and bind never check for missing ids.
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

public final class PaywallFragmentMcfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PaywallFragmentMcfBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallFragmentMcfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallFragmentMcfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params; attaching happens below and needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.paywall_fragment_mcf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallFragmentMcfBinding bind(@NonNull View rootView) {
    // A null root fails here with message "rootView"; any other view must be a LinearLayout or the
    // cast below throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PaywallFragmentMcfBinding((LinearLayout) rootView);
  }
}
