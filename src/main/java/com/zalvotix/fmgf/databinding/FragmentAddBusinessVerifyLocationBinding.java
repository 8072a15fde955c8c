/*
 * Holds typed references to the views of the fragment_add_business_verify_location layout: an
 * address text view, three linear-layout containers and two buttons, under a FrameLayout root.
 * inflate creates the layout and passes its root to bind. bind looks up the six children by ID in
 * a fixed order and either builds the binding or throws with the name of the first missing ID.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

/**
 * All fields are final and set only by the private constructor, so a binding always reflects the
 * exact views found at bind time.
 */
public final class FragmentAddBusinessVerifyLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addBusinessVerifyLocationAddress;

  @NonNull
  public final LinearLayout addBusinessVerifyLocationAddressContainer;

  @NonNull
  public final Button addBusinessVerifyLocationEditLocationButton;

  @NonNull
  public final LinearLayout addBusinessVerifyLocationEditLocationContainer;

  /**
   * Its ID uses edit_locations, plural, unlike the edit_location button and container, and the
   * lookup in bind needs that exact spelling.
   */
  @NonNull
  public final LinearLayout addBusinessVerifyLocationEditLocationsInstructions;

  @NonNull
  public final Button addBusinessVerifyLocationNextButton;

  private FragmentAddBusinessVerifyLocationBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addBusinessVerifyLocationAddress,
      @NonNull LinearLayout addBusinessVerifyLocationAddressContainer,
      @NonNull Button addBusinessVerifyLocationEditLocationButton,
      @NonNull LinearLayout addBusinessVerifyLocationEditLocationContainer,
      @NonNull LinearLayout addBusinessVerifyLocationEditLocationsInstructions,
      @NonNull Button addBusinessVerifyLocationNextButton) {
    this.rootView = rootView;
    this.addBusinessVerifyLocationAddress = addBusinessVerifyLocationAddress;
    this.addBusinessVerifyLocationAddressContainer = addBusinessVerifyLocationAddressContainer;
    this.addBusinessVerifyLocationEditLocationButton = addBusinessVerifyLocationEditLocationButton;
    this.addBusinessVerifyLocationEditLocationContainer = addBusinessVerifyLocationEditLocationContainer;
    this.addBusinessVerifyLocationEditLocationsInstructions = addBusinessVerifyLocationEditLocationsInstructions;
    this.addBusinessVerifyLocationNextButton = addBusinessVerifyLocationNextButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBusinessVerifyLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBusinessVerifyLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens by hand below so bind receives the
    // inflated root and not parent.
    View root = inflater.inflate(R.layout.fragment_add_business_verify_location, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBusinessVerifyLocationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code with id still set
    // to the ID just searched.
    missingId: {
      // Lookups run in this order, so when several views are missing the address text view is the
      // one reported.
      id = R.id.add_business_verify_location_address;
      TextView addBusinessVerifyLocationAddress = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessVerifyLocationAddress == null) {
        break missingId;
      }

      id = R.id.add_business_verify_location_address_container;
      LinearLayout addBusinessVerifyLocationAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessVerifyLocationAddressContainer == null) {
        break missingId;
      }

      id = R.id.add_business_verify_location_edit_location_button;
      Button addBusinessVerifyLocationEditLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessVerifyLocationEditLocationButton == null) {
        break missingId;
      }

      id = R.id.add_business_verify_location_edit_location_container;
      LinearLayout addBusinessVerifyLocationEditLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessVerifyLocationEditLocationContainer == null) {
        break missingId;
      }

      id = R.id.add_business_verify_location_edit_locations_instructions;
      LinearLayout addBusinessVerifyLocationEditLocationsInstructions = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessVerifyLocationEditLocationsInstructions == null) {
        break missingId;
      }

      id = R.id.add_business_verify_location_next_button;
      Button addBusinessVerifyLocationNextButton = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessVerifyLocationNextButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentAddBusinessVerifyLocationBinding((FrameLayout) rootView,
          addBusinessVerifyLocationAddress, addBusinessVerifyLocationAddressContainer,
          addBusinessVerifyLocationEditLocationButton,
          addBusinessVerifyLocationEditLocationContainer,
          addBusinessVerifyLocationEditLocationsInstructions, addBusinessVerifyLocationNextButton);
    }
    // Resolves the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
