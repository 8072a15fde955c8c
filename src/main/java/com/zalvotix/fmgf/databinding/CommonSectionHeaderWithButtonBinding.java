/*
 * Exposes the common_section_header_with_button layout, a LinearLayout root with a Button and a
 * TextView, through typed final fields. Inflation runs through the three-argument inflate, which
 * reads the layout and passes the result to bind. bind resolves the button first and then the
 * text, and builds the binding only when both exist. A layout missing either child yields a
 * NullPointerException naming that id, so no binding with null fields is ever built.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class CommonSectionHeaderWithButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button commonSectionHeaderButton;

  @NonNull
  public final TextView text;

  private CommonSectionHeaderWithButtonBinding(@NonNull LinearLayout rootView,
      @NonNull Button commonSectionHeaderButton, @NonNull TextView text) {
    this.rootView = rootView;
    this.commonSectionHeaderButton = commonSectionHeaderButton;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSectionHeaderWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSectionHeaderWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_section_header_with_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSectionHeaderWithButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order, so if both the button and the text are missing, only the
      // button's id reaches the exception message.
      Button commonSectionHeaderButton = ViewBindings.findChildViewById(rootView, R.id.common_section_header_button);
      if (commonSectionHeaderButton == null) {
        id = R.id.common_section_header_button;
        break missingId;
      }
      TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        id = R.id.text;
        break missingId;
      }
      // bind expects the root to be a LinearLayout; a tree with any other root type makes this
      // cast throw ClassCastException after both children were found.
      return new CommonSectionHeaderWithButtonBinding((LinearLayout) rootView,
          commonSectionHeaderButton, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
