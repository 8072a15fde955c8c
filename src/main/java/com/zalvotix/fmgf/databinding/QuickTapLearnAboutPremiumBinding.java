/*
 * Wraps the quick_tap_learn_about_premium layout, exposing just its LinearLayout root; unlike
 * QuickTapBinding it binds no child views, so bind only checks the root.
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

public final class QuickTapLearnAboutPremiumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private QuickTapLearnAboutPremiumBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickTapLearnAboutPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickTapLearnAboutPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so parent only supplies layout params; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.quick_tap_learn_about_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickTapLearnAboutPremiumBinding bind(@NonNull View rootView) {
    // A null root gives a NullPointerException with message "rootView"; a root of any type other
    // than LinearLayout fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new QuickTapLearnAboutPremiumBinding((LinearLayout) rootView);
  }
}
