/*
 * Gives typed access to the common_text layout, a LinearLayout root holding one TextView with the
 * id text. The inflate overloads read the layout and delegate to bind. bind finds the text child,
 * throws if it is absent and otherwise returns a binding holding root and child.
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

public final class CommonTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  private CommonTextBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_text, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since attachToParent true means addView is called on it;
      // inflating with a null parent and true is not supported.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        id = R.id.text;
        break missingId;
      }
      return new CommonTextBinding((LinearLayout) rootView, text);
    }
    // The lookup failed, so the id is turned into its resource name to report which view
    // common_text lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
