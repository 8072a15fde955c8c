/*
 * Inflates or wraps a row layout with a LinearLayout root and two Spinners, exposing both as
 * public fields. Each inflate overload passes its new root to bind. bind resolves the two child
 * ids in order and constructs the binding only when both are present; otherwise it throws a
 * NullPointerException naming the first id it could not find.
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

public final class RowFilterOpenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner rowFilterOpenDates;

  @NonNull
  public final Spinner rowFilterOpenTime;

  private RowFilterOpenBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner rowFilterOpenDates, @NonNull Spinner rowFilterOpenTime) {
    this.rootView = rootView;
    this.rowFilterOpenDates = rowFilterOpenDates;
    this.rowFilterOpenTime = rowFilterOpenTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFilterOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFilterOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the call returns the inflated root rather than the parent.
    // Adding it afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_filter_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFilterOpenBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is then reported.
    int id;
    // The dates spinner is checked first. If it is present but the time spinner is not, id still
    // holds R.id.row_filter_open_time when control leaves the block, so that is the name reported.
    missingId: {
      id = R.id.row_filter_open_dates;
      Spinner rowFilterOpenDates = ViewBindings.findChildViewById(rootView, id);
      if (rowFilterOpenDates == null) {
        break missingId;
      }

      id = R.id.row_filter_open_time;
      Spinner rowFilterOpenTime = ViewBindings.findChildViewById(rootView, id);
      if (rowFilterOpenTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when both
      // spinners were found.
      return new RowFilterOpenBinding((LinearLayout) rootView, rowFilterOpenDates,
          rowFilterOpenTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
