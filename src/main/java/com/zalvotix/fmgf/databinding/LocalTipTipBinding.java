/*
 * Inflates the local_tip_tip layout and keeps typed references to its LinearLayout root and two
 * TextViews, localTipDate and localTipTip. Both inflate forms end in bind, which can also wrap a
 * view inflated elsewhere; bind resolves each child by id once, so later access is a plain field
 * read.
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

public final class LocalTipTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView localTipDate;

  @NonNull
  public final TextView localTipTip;

  private LocalTipTipBinding(@NonNull LinearLayout rootView, @NonNull TextView localTipDate,
      @NonNull TextView localTipTip) {
    this.rootView = rootView;
    this.localTipDate = localTipDate;
    this.localTipTip = localTipTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalTipTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalTipTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without attaching the root;
    // attaching happens next only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.local_tip_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalTipTipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Date is looked up before tip, and id holds the last id tried, so when both are missing the
    // error names the date view.
    missingId: {
      id = R.id.local_tip_date;
      TextView localTipDate = ViewBindings.findChildViewById(rootView, id);
      if (localTipDate == null) {
        break missingId;
      }

      id = R.id.local_tip_tip;
      TextView localTipTip = ViewBindings.findChildViewById(rootView, id);
      if (localTipTip == null) {
        break missingId;
      }

      return new LocalTipTipBinding((LinearLayout) rootView, localTipDate, localTipTip);
    }
    // The message ends with the full resource name, e.g. "com.zalvotix.fmgf:id/local_tip_tip" when
    // only the tip view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
