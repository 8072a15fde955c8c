/*
 * Inflates or wraps a loading row layout with a LinearLayout root holding a ProgressBar and a
 * TextView, exposing both as public fields. Both inflate overloads route the inflated root into
 * bind. bind resolves the progress bar id and then the text id, and constructs the binding only
 * when both exist, so its fields are never null.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar rowLoadingProgressBar;

  @NonNull
  public final TextView rowLoadingText;

  private RowLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar rowLoadingProgressBar, @NonNull TextView rowLoadingText) {
    this.rootView = rootView;
    this.rowLoadingProgressBar = rowLoadingProgressBar;
    this.rowLoadingText = rowLoadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false makes inflate return the row root itself. The later addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLoadingBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is then reported.
    int id;
    // The progress bar is checked before the text. If the bar is present but the text is absent,
    // id is R.id.row_loading_text when control leaves the block.
    missingId: {
      id = R.id.row_loading_progress_bar;
      ProgressBar rowLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (rowLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.row_loading_text;
      TextView rowLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (rowLoadingText == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the root is anything but a LinearLayout.
      return new RowLoadingBinding((LinearLayout) rootView, rowLoadingProgressBar, rowLoadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
