/*
 * Binds the horizontal_progress_bar layout, whose root is a single ProgressBar, to a typed holder.
 * Both inflate overloads end in bind, which casts the given view and stores it as both the root
 * and the horizontalProgressBar field.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvotix.fmgf.R;

public final class HorizontalProgressBarBinding implements ViewBinding {

  @NonNull private final ProgressBar rootView;

  @NonNull public final ProgressBar horizontalProgressBar;

  private HorizontalProgressBarBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar horizontalProgressBar) {
    this.rootView = rootView;
    this.horizontalProgressBar = horizontalProgressBar;
  }

  @NonNull
  @Override
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from the XML root's
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.horizontal_progress_bar, parent, false);
    if (attachToParent) {
      // The parent must be non-null here, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalProgressBarBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null view is rejected explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root view is the progress bar itself
    ProgressBar horizontalProgressBar = (ProgressBar) rootView;

    // A view that is not a ProgressBar makes the casts throw ClassCastException.
    return new HorizontalProgressBarBinding((ProgressBar) rootView, horizontalProgressBar);
  }
}
