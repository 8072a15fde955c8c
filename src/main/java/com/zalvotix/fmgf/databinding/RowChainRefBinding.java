/*
 * Wraps the row_chain_ref layout, whose only required child is a single TextView under a
 * LinearLayout root; inflate creates the view and bind checks that child before wrapping it.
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

public final class RowChainRefBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowChainRefName;

  private RowChainRefBinding(@NonNull LinearLayout rootView, @NonNull TextView rowChainRefName) {
    this.rootView = rootView;
    this.rowChainRefName = rowChainRefName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChainRefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChainRefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params; with attachToParent true, a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.row_chain_ref, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChainRefBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block: a null lookup goes straight to the error
    // path, whose message names the ID.
    TextView rowChainRefName = ViewBindings.findChildViewById(rootView, R.id.row_chain_ref_name);
    if (rowChainRefName == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.row_chain_ref_name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException when the root is not a LinearLayout.
    return new RowChainRefBinding((LinearLayout) rootView, rowChainRefName);
  }
}
