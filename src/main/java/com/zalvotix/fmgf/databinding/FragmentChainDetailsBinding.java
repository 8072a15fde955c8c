/*
 * Wraps the fragment_chain_details layout, a LinearLayout root with one required ListView. inflate
 * builds the view tree and passes it to bind, which finds the list by ID and throws a
 * NullPointerException carrying the ID's resource name if it is absent.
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

public final class FragmentChainDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView chainDetailsList;

  private FragmentChainDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView chainDetailsList) {
    this.rootView = rootView;
    this.chainDetailsList = chainDetailsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChainDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChainDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chain_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChainDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chain_details_list;
      // Searches rootView's descendants; on a null result id still holds this ID for the message
      // below.
      ListView chainDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (chainDetailsList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentChainDetailsBinding((LinearLayout) rootView, chainDetailsList);
    }
    // Converts the ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
