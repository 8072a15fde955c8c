/*
 * Wraps the row_discover_header layout, checking that its one required TextView exists under a
 * LinearLayout root before exposing it as a field.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowDiscoverHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowDiscoverHeaderMessageText;

  private RowDiscoverHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowDiscoverHeaderMessageText) {
    this.rootView = rootView;
    this.rowDiscoverHeaderMessageText = rowDiscoverHeaderMessageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDiscoverHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params for the root; they are settled only
    // when the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDiscoverHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated row itself; attaching, when requested, happens
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_discover_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDiscoverHeaderBinding bind(@NonNull View rootView) {
    TextView rowDiscoverHeaderMessageText = ViewBindings.findChildViewById(rootView,
        R.id.row_discover_header_message_text);
    // A missing text view fails at once, with a NullPointerException that carries its resource
    // name, and never yields a binding with a null field.
    if (rowDiscoverHeaderMessageText == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.row_discover_header_message_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a LinearLayout, even though the child lookup
    // succeeded.
    return new RowDiscoverHeaderBinding((LinearLayout) rootView, rowDiscoverHeaderMessageText);
  }
}
