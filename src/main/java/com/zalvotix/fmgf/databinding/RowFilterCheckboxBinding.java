/*
 * Binds a row_filter_checkbox layout, a LinearLayout holding a name TextView and a CheckBox. The
 * inflate overloads create the tree and pass it to bind. bind checks the TextView first and then
 * the CheckBox. It builds the binding only when both are present and throws with the first missing
 * ID otherwise.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowFilterCheckboxBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView rowFilterCheckboxName;

  public final CheckBox rowFilterCheckboxNameEnabled;

  /**
   * Reached only through bind, with both views already confirmed non-null.
   */
  private RowFilterCheckboxBinding(LinearLayout rootView, TextView rowFilterCheckboxName,
      CheckBox rowFilterCheckboxNameEnabled) {
    this.rootView = rootView;
    this.rowFilterCheckboxName = rowFilterCheckboxName;
    this.rowFilterCheckboxNameEnabled = rowFilterCheckboxNameEnabled;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RowFilterCheckboxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, only shapes layout params during inflation; the row is added to it only
   * when attachToParent is true.
   */
  public static RowFilterCheckboxBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_filter_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The TextView is looked up before the CheckBox, the reverse of RowEditListingCheckboxBinding,
   * so with both absent the error names row_filter_checkbox_name.
   */
  public static RowFilterCheckboxBinding bind(View rootView) {
    // On the first missing child view, id holds its ID when the block is left.
    int id;
    missingId: {
      id = R.id.row_filter_checkbox_name;
      TextView rowFilterCheckboxName = ViewBindings.findChildViewById(rootView, id);
      if (rowFilterCheckboxName == null) {
        break missingId;
      }

      id = R.id.row_filter_checkbox_name_enabled;
      CheckBox rowFilterCheckboxNameEnabled = ViewBindings.findChildViewById(rootView, id);
      if (rowFilterCheckboxNameEnabled == null) {
        break missingId;
      }

      // Needs a LinearLayout root; another root type throws ClassCastException after both lookups
      // succeed.
      return new RowFilterCheckboxBinding((LinearLayout) rootView, rowFilterCheckboxName,
          rowFilterCheckboxNameEnabled);
    }
    // Resolves the first failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
