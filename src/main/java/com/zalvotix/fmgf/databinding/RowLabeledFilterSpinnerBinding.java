/*
 * Inflates or wraps a row layout whose LinearLayout root holds a Spinner and a TextView label,
 * exposing both as public fields. The two inflate overloads end in bind, which checks the spinner
 * id and then the label id. It constructs the binding only when both are found, and otherwise
 * throws a NullPointerException naming the first id that failed. The binding holds only these view
 * references.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowLabeledFilterSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner rowLabeledFilterSpinner;

  @NonNull
  public final TextView rowLabeledFilterSpinnerLabel;

  private RowLabeledFilterSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner rowLabeledFilterSpinner, @NonNull TextView rowLabeledFilterSpinnerLabel) {
    this.rootView = rootView;
    this.rowLabeledFilterSpinner = rowLabeledFilterSpinner;
    this.rowLabeledFilterSpinnerLabel = rowLabeledFilterSpinnerLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabeledFilterSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, giving a detached row whose root layout
    // attributes are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabeledFilterSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the row root for bind. When attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.row_labeled_filter_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabeledFilterSpinnerBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is then reported.
    int id;
    // The spinner is checked first. If it is found and the label is not, id holds
    // R.id.row_labeled_filter_spinner_label on leaving the block, so that is the reported name.
    missingId: {
      id = R.id.row_labeled_filter_spinner;
      Spinner rowLabeledFilterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rowLabeledFilterSpinner == null) {
        break missingId;
      }

      id = R.id.row_labeled_filter_spinner_label;
      TextView rowLabeledFilterSpinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowLabeledFilterSpinnerLabel == null) {
        break missingId;
      }

      // The constructor runs only after both lookups have succeeded. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new RowLabeledFilterSpinnerBinding((LinearLayout) rootView, rowLabeledFilterSpinner,
          rowLabeledFilterSpinnerLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example message: "Missing required view with ID:
    // com.zalvotix.fmgf:id/row_labeled_filter_spinner_label".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
