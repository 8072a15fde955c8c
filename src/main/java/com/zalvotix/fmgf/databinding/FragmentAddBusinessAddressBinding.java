/*
 * Binds the fragment_add_business_address layout, a LinearLayout root holding two buttons: one for
 * the current location and one for specifying an address. Creation flows from either inflate
 * overload into bind, which finds the current-location button and then the specify-address button
 * by id. The binding is built only when both exist. Otherwise the id of the first missing one
 * becomes a resource name in a NullPointerException message.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class FragmentAddBusinessAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addBusinessAddressStepCurrentLocationButton;

  @NonNull
  public final Button addBusinessAddressStepSpecifyAddressButton;

  private FragmentAddBusinessAddressBinding(@NonNull LinearLayout rootView,
      @NonNull Button addBusinessAddressStepCurrentLocationButton,
      @NonNull Button addBusinessAddressStepSpecifyAddressButton) {
    this.rootView = rootView;
    this.addBusinessAddressStepCurrentLocationButton = addBusinessAddressStepCurrentLocationButton;
    this.addBusinessAddressStepSpecifyAddressButton = addBusinessAddressStepSpecifyAddressButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBusinessAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root is returned detached and its
    // layout params are not derived from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBusinessAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_business_address, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent here throws a
      // NullPointerException before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBusinessAddressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_business_address_step_current_location_button;
      Button addBusinessAddressStepCurrentLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessAddressStepCurrentLocationButton == null) {
        break missingId;
      }

      // id is overwritten before each lookup so that, on break, it still names exactly the view
      // that failed.
      id = R.id.add_business_address_step_specify_address_button;
      Button addBusinessAddressStepSpecifyAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessAddressStepSpecifyAddressButton == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout, and another root type throws a
      // ClassCastException.
      return new FragmentAddBusinessAddressBinding((LinearLayout) rootView,
          addBusinessAddressStepCurrentLocationButton, addBusinessAddressStepSpecifyAddressButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
