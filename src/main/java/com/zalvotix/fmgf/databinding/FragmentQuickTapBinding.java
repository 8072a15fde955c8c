/*
 * Binds the fragment_quick_tap layout. inflate creates the view tree, and bind requires a ListView
 * with id quick_tap_list under its root, returning a holder of the root and list or throwing if
 * the list is missing.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class FragmentQuickTapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView quickTapList;

  /**
   * Private, so each instance comes from bind after the list was found, which is what backs the
   * NonNull fields.
   */
  private FragmentQuickTapBinding(@NonNull LinearLayout rootView, @NonNull ListView quickTapList) {
    this.rootView = rootView;
    this.quickTapList = quickTapList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickTapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickTapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflated root as the return value. Attaching is done separately
    // just below.
    View root = inflater.inflate(R.layout.fragment_quick_tap, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickTapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing list breaks to the throw with id still equal to quick_tap_list.
    missingId: {
      id = R.id.quick_tap_list;
      ListView quickTapList = ViewBindings.findChildViewById(rootView, id);
      if (quickTapList == null) {
        break missingId;
      }

      return new FragmentQuickTapBinding((LinearLayout) rootView, quickTapList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
