/*
 * Wraps the common_section_header_with_more_button layout, a LinearLayout root holding an
 * ImageButton and a TextView, in a binding with typed final fields. The inflate overloads read the
 * layout and delegate to bind, which checks the more button first and the text second.
 * Construction happens only after both lookups succeed, so every public field of a returned
 * instance refers to a view found in the tree.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class CommonSectionHeaderWithMoreButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton commonSectionHeaderMoreButton;

  @NonNull
  public final TextView text;

  private CommonSectionHeaderWithMoreButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton commonSectionHeaderMoreButton, @NonNull TextView text) {
    this.rootView = rootView;
    this.commonSectionHeaderMoreButton = commonSectionHeaderMoreButton;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSectionHeaderWithMoreButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSectionHeaderWithMoreButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only supplies layout params, because attachToRoot is forced to false;
    // the actual attach happens in the addView call that follows.
    View root = inflater.inflate(R.layout.common_section_header_with_more_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSectionHeaderWithMoreButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      ImageButton commonSectionHeaderMoreButton = ViewBindings.findChildViewById(rootView, R.id.common_section_header_more_button);
      if (commonSectionHeaderMoreButton == null) {
        id = R.id.common_section_header_more_button;
        break missingId;
      }
      TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        id = R.id.text;
        break missingId;
      }
      return new CommonSectionHeaderWithMoreButtonBinding((LinearLayout) rootView,
          commonSectionHeaderMoreButton, text);
    }
    // getResourceName yields a name such as package:id/text, so a layout lacking the text view
    // produces Missing required view with ID: followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
