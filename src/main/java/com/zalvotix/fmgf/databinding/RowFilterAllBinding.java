/*
 * Binds the row_filter_all layout, a LinearLayout root with one TextView child. With a single
 * child, bind uses a plain if rather than a labeled block; it throws when the view is absent and
 * otherwise wraps both views.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowFilterAllBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView text;

  private RowFilterAllBinding(LinearLayout rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's XML layout params are dropped; the caller attaches the view.
   */
  public static RowFilterAllBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowFilterAllBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and added by hand so the returned view is always the row root.
    View root = inflater.inflate(R.layout.row_filter_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowFilterAllBinding bind(View rootView) {
    int id = R.id.text;
    TextView text = ViewBindings.findChildViewById(rootView, id);
    // The exception message names the missing text ID.
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new RowFilterAllBinding((LinearLayout) rootView, text);
  }
}
