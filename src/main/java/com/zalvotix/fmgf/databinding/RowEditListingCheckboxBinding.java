/*
 * Binds a row_edit_listing_checkbox layout, a LinearLayout holding a CheckBox and a TextView. The
 * inflate overloads create the tree and pass it to bind, which checks the CheckBox first, then the
 * TextView. Only after both checks pass does bind build the object.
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

public final class RowEditListingCheckboxBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CheckBox rowEditListingCheckboxEnabled;

  public final TextView rowEditListingCheckboxName;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private RowEditListingCheckboxBinding(LinearLayout rootView,
      CheckBox rowEditListingCheckboxEnabled, TextView rowEditListingCheckboxName) {
    this.rootView = rootView;
    this.rowEditListingCheckboxEnabled = rowEditListingCheckboxEnabled;
    this.rowEditListingCheckboxName = rowEditListingCheckboxName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RowEditListingCheckboxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; it receives the row through addView,
   * and only when attachToParent is true.
   */
  public static RowEditListingCheckboxBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_edit_listing_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The CheckBox is looked up first, so when both views are absent the error names
   * row_edit_listing_checkbox_enabled.
   */
  public static RowEditListingCheckboxBinding bind(View rootView) {
    // On the first missing child view, id holds its ID when the block is left.
    int id;
    missingId: {
      id = R.id.row_edit_listing_checkbox_enabled;
      CheckBox rowEditListingCheckboxEnabled = ViewBindings.findChildViewById(rootView, id);
      if (rowEditListingCheckboxEnabled == null) {
        break missingId;
      }

      id = R.id.row_edit_listing_checkbox_name;
      TextView rowEditListingCheckboxName = ViewBindings.findChildViewById(rootView, id);
      if (rowEditListingCheckboxName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout, even though both
      // children were found.
      return new RowEditListingCheckboxBinding((LinearLayout) rootView, rowEditListingCheckboxEnabled, rowEditListingCheckboxName);
    }
    // The message carries the resource name of the first missing view, not its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
