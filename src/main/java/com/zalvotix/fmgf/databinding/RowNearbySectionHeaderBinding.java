/*
 * Inflates or wraps a section header row layout with a LinearLayout root and one TextView for the
 * address, exposing that view as a field. The inflate overloads pass their root to bind. bind
 * builds the binding only when the address view is found, and otherwise throws a
 * NullPointerException with the id's resource name.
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

public final class RowNearbySectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowNearbySectionHeaderAddress;

  /**
   * Private, so the only instances come from bind after the address lookup has returned a non-null
   * view.
   */
  private RowNearbySectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowNearbySectionHeaderAddress) {
    this.rootView = rootView;
    this.rowNearbySectionHeaderAddress = rowNearbySectionHeaderAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNearbySectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNearbySectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the header root itself. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.row_nearby_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNearbySectionHeaderBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.row_nearby_section_header_address;
      TextView rowNearbySectionHeaderAddress = ViewBindings.findChildViewById(rootView, id);
      if (rowNearbySectionHeaderAddress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new RowNearbySectionHeaderBinding((LinearLayout) rootView,
          rowNearbySectionHeaderAddress);
    }
    // Only R.id.row_nearby_section_header_address can reach this line, since it is the single
    // lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the id in full, e.g. "com.zalvotix.fmgf:id/row_nearby_section_header_address".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
