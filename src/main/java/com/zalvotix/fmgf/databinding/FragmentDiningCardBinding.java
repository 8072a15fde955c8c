/*
 * Wraps the fragment_dining_card layout; the binding exposes only its LinearLayout root and no
 * child views, so bind does no ID lookups.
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

public final class FragmentDiningCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentDiningCardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiningCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiningCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is returned, not parent; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dining_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiningCardBinding bind(@NonNull View rootView) {
    // With no children to check, the only validation is an explicit null check, reported with the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new FragmentDiningCardBinding((LinearLayout) rootView);
  }
}
