/*
 * Wraps the common_section_separator layout, whose root is itself a TextView with no child views
 * to look up, so the binding holds only the root. bind therefore skips the id search used by the
 * other bindings and just casts the view it is given.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvotix.fmgf.R;

public final class CommonSectionSeparatorBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private CommonSectionSeparatorBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSectionSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSectionSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_section_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSectionSeparatorBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would yield a binding whose
    // getRoot returns null; the message names the parameter instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CommonSectionSeparatorBinding((TextView) rootView);
  }
}
