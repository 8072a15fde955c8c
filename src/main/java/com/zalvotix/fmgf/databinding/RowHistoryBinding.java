/*
 * Inflates or wraps a history row layout with a LinearLayout root and two TextViews, a title and a
 * subtitle, exposed as public fields. Each inflate overload passes its root to bind. bind resolves
 * both ids in order and constructs the binding only when both are found, so neither field is ever
 * null in a returned instance.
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

public final class RowHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowHistorySubtitle;

  @NonNull
  public final TextView rowHistoryTitle;

  private RowHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowHistorySubtitle, @NonNull TextView rowHistoryTitle) {
    this.rootView = rootView;
    this.rowHistorySubtitle = rowHistorySubtitle;
    this.rowHistoryTitle = rowHistoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row root rather than the parent. A non-null parent
    // is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.row_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHistoryBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is then reported.
    int id;
    // The subtitle is looked up before the title. If both are absent, only
    // R.id.row_history_subtitle is reported, because the first break leaves the block with that
    // id.
    missingId: {
      id = R.id.row_history_subtitle;
      TextView rowHistorySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rowHistorySubtitle == null) {
        break missingId;
      }

      id = R.id.row_history_title;
      TextView rowHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowHistoryTitle == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the root is not a LinearLayout.
      return new RowHistoryBinding((LinearLayout) rootView, rowHistorySubtitle, rowHistoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
