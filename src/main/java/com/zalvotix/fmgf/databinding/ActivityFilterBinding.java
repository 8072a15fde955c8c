/*
 * Binds the activity_filter layout, which has a LinearLayout root, a button and a list. Callers
 * either inflate the layout through this class or bind an existing tree; both paths end in bind,
 * which fails fast if either child is absent.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class ActivityFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activityFilterButton;

  @NonNull
  public final ListView activityFilterList;

  private ActivityFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button activityFilterButton, @NonNull ListView activityFilterList) {
    this.rootView = rootView;
    this.activityFilterButton = activityFilterButton;
    this.activityFilterList = activityFilterList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as the layout root, not the parent.
    // Attaching is then done by hand, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilterBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      // The button is looked up before the list, so if both are absent, the error names the
      // button.
      id = R.id.activity_filter_button;
      Button activityFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (activityFilterButton == null) {
        break missingId;
      }

      id = R.id.activity_filter_list;
      ListView activityFilterList = ViewBindings.findChildViewById(rootView, id);
      if (activityFilterList == null) {
        break missingId;
      }

      return new ActivityFilterBinding((LinearLayout) rootView, activityFilterButton,
          activityFilterList);
    }
    // Here id still holds the value assigned just before the failed lookup. getResourceName turns
    // that value into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
