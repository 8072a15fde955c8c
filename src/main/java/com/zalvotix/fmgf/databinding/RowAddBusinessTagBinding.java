/*
 * Binds the check box and the name text of the row_add_business_tag layout to final fields. Each
 * inflate overload inflates the row and passes its root to bind, which finds the check box first,
 * then the name, and builds the binding from both. Any child that is not found makes bind throw,
 * naming that id.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowAddBusinessTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox rowAddBusinessTagEnabled;

  @NonNull
  public final TextView rowAddBusinessTagName;

  private RowAddBusinessTagBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox rowAddBusinessTagEnabled, @NonNull TextView rowAddBusinessTagName) {
    this.rootView = rootView;
    this.rowAddBusinessTagEnabled = rowAddBusinessTagEnabled;
    this.rowAddBusinessTagName = rowAddBusinessTagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAddBusinessTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned row is not attached and has no container-based
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAddBusinessTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; parent, when given, only shapes the row's layout params.
    View root = inflater.inflate(R.layout.row_add_business_tag, parent, false);
    if (attachToParent) {
      // Explicit attach; the row goes after parent's current children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAddBusinessTagBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.row_add_business_tag_enabled;
      // A view with this id that is not a CheckBox throws ClassCastException at this assignment.
      CheckBox rowAddBusinessTagEnabled = ViewBindings.findChildViewById(rootView, id);
      if (rowAddBusinessTagEnabled == null) {
        break missingId;
      }

      id = R.id.row_add_business_tag_name;
      TextView rowAddBusinessTagName = ViewBindings.findChildViewById(rootView, id);
      if (rowAddBusinessTagName == null) {
        break missingId;
      }

      // Both lookups succeeded; casting the root requires it to be a LinearLayout.
      return new RowAddBusinessTagBinding((LinearLayout) rootView, rowAddBusinessTagEnabled,
          rowAddBusinessTagName);
    }
    // With both children missing the check box id is named, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
