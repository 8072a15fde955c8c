/*
 * Inflates or wraps a row layout whose root is a LinearLayout holding three ToggleButtons, and
 * exposes those buttons as public fields. Both inflate overloads end in bind, which looks up each
 * child id in a fixed order and builds the object only when every lookup succeeds. As a result, a
 * finished binding never holds a null view. It keeps no state beyond these references, and getRoot
 * hands back the same LinearLayout that bind received.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowFilterCostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton cost1;

  @NonNull
  public final ToggleButton cost2;

  @NonNull
  public final ToggleButton cost3;

  /**
   * Private so that bind is the only caller, and bind reaches it only after all three lookups have
   * returned non-null views.
   */
  private RowFilterCostBinding(@NonNull LinearLayout rootView, @NonNull ToggleButton cost1,
      @NonNull ToggleButton cost2, @NonNull ToggleButton cost3) {
    this.rootView = rootView;
    this.cost1 = cost1;
    this.cost2 = cost2;
    this.cost3 = cost3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFilterCostBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes have no container to be resolved against,
    // and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFilterCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent supply layout parameters while still
    // returning the layout's own root, which bind needs. When attachToParent is true, parent must
    // therefore be non-null.
    View root = inflater.inflate(R.layout.row_filter_cost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFilterCostBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is then reported.
    int id;
    // Lookups run cost1, cost2, cost3. If cost1 is found but cost2 is not, the break leaves id at
    // R.id.cost2, and cost3 is never searched.
    missingId: {
      id = R.id.cost1;
      ToggleButton cost1 = ViewBindings.findChildViewById(rootView, id);
      if (cost1 == null) {
        break missingId;
      }

      id = R.id.cost2;
      ToggleButton cost2 = ViewBindings.findChildViewById(rootView, id);
      if (cost2 == null) {
        break missingId;
      }

      id = R.id.cost3;
      ToggleButton cost3 = ViewBindings.findChildViewById(rootView, id);
      if (cost3 == null) {
        break missingId;
      }

      return new RowFilterCostBinding((LinearLayout) rootView, cost1, cost2, cost3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "com.zalvotix.fmgf:id/cost2".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
