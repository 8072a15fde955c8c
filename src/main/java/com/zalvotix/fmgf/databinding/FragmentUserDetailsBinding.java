/*
 * Binds the fragment_user_details layout. inflate creates the tree, and bind finds the ListView
 * with id user_details_list under the root, returning a holder of root and list or throwing when
 * the list is absent.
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

public final class FragmentUserDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView userDetailsList;

  /**
   * Private, and only bind calls it after the lookup succeeded, so both fields are non-null.
   */
  private FragmentUserDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView userDetailsList) {
    this.rootView = rootView;
    this.userDetailsList = userDetailsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only. The return value is the layout's own root,
    // attached separately below if asked.
    View root = inflater.inflate(R.layout.fragment_user_details, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a null lookup, control breaks to the throw with id still user_details_list.
    missingId: {
      id = R.id.user_details_list;
      ListView userDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsList == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout.
      return new FragmentUserDetailsBinding((LinearLayout) rootView, userDetailsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
