/*
 * Inflates or wraps a row layout whose LinearLayout root contains a single Spinner, and exposes
 * that Spinner as a field. The inflate overloads funnel into bind. bind builds the binding only
 * when the Spinner is found under the given root, and otherwise reports its resource name in a
 * NullPointerException.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowFilterSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner rowFilterSpinner;

  private RowFilterSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner rowFilterSpinner) {
    this.rootView = rootView;
    this.rowFilterSpinner = rowFilterSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFilterSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFilterSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row root itself. Adding it afterwards requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_filter_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFilterSpinnerBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.row_filter_spinner;
      Spinner rowFilterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rowFilterSpinner == null) {
        break missingId;
      }

      // The constructor runs only on the success path, so rowFilterSpinner is non-null in every
      // instance.
      return new RowFilterSpinnerBinding((LinearLayout) rootView, rowFilterSpinner);
    }
    // With a single lookup, the only id that can reach this line is R.id.row_filter_spinner.
    // getResourceName resolves it through the view's own Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
