/*
 * Wraps the fragment_add_business_storefront_type layout in an object with typed references to its
 * radio group, seven radio buttons, next button and scroll view, so callers avoid repeated
 * findViewById lookups. Callers get an instance from an inflate overload, which inflates the
 * layout and hands the root to bind, or call bind on a root they already hold. bind resolves every
 * child by ID in a fixed order and either builds the binding or throws, naming the first ID it
 * could not find.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

/**
 * Instances come only from bind through the private constructor, so every public field is non-null
 * once a binding exists.
 */
public final class FragmentAddBusinessStorefrontTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup addBusinessStorefrontType;

  @NonNull
  public final RadioButton addBusinessStorefrontTypeFarmersMarket;

  @NonNull
  public final RadioButton addBusinessStorefrontTypeFoodTruckLocationVaries;

  @NonNull
  public final RadioButton addBusinessStorefrontTypeFoodTruckSemiPermanent;

  @NonNull
  public final Button addBusinessStorefrontTypeNextButton;

  @NonNull
  public final RadioButton addBusinessStorefrontTypeOnline;

  @NonNull
  public final RadioButton addBusinessStorefrontTypeOther;

  @NonNull
  public final RadioButton addBusinessStorefrontTypePermanentStorefront;

  @NonNull
  public final RadioButton addBusinessStorefrontTypeScheduledPickup;

  @NonNull
  public final ScrollView premiumPaywallContentScrollview;

  /**
   * Private so that bind, which has already null-checked every argument, is the only way to build
   * an instance.
   */
  private FragmentAddBusinessStorefrontTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup addBusinessStorefrontType,
      @NonNull RadioButton addBusinessStorefrontTypeFarmersMarket,
      @NonNull RadioButton addBusinessStorefrontTypeFoodTruckLocationVaries,
      @NonNull RadioButton addBusinessStorefrontTypeFoodTruckSemiPermanent,
      @NonNull Button addBusinessStorefrontTypeNextButton,
      @NonNull RadioButton addBusinessStorefrontTypeOnline,
      @NonNull RadioButton addBusinessStorefrontTypeOther,
      @NonNull RadioButton addBusinessStorefrontTypePermanentStorefront,
      @NonNull RadioButton addBusinessStorefrontTypeScheduledPickup,
      @NonNull ScrollView premiumPaywallContentScrollview) {
    this.rootView = rootView;
    this.addBusinessStorefrontType = addBusinessStorefrontType;
    this.addBusinessStorefrontTypeFarmersMarket = addBusinessStorefrontTypeFarmersMarket;
    this.addBusinessStorefrontTypeFoodTruckLocationVaries = addBusinessStorefrontTypeFoodTruckLocationVaries;
    this.addBusinessStorefrontTypeFoodTruckSemiPermanent = addBusinessStorefrontTypeFoodTruckSemiPermanent;
    this.addBusinessStorefrontTypeNextButton = addBusinessStorefrontTypeNextButton;
    this.addBusinessStorefrontTypeOnline = addBusinessStorefrontTypeOnline;
    this.addBusinessStorefrontTypeOther = addBusinessStorefrontTypeOther;
    this.addBusinessStorefrontTypePermanentStorefront = addBusinessStorefrontTypePermanentStorefront;
    this.addBusinessStorefrontTypeScheduledPickup = addBusinessStorefrontTypeScheduledPickup;
    this.premiumPaywallContentScrollview = premiumPaywallContentScrollview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBusinessStorefrontTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBusinessStorefrontTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // suited to parent without adding the view; adding it by hand below means bind always receives
    // the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.fragment_add_business_storefront_type, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBusinessStorefrontTypeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the ID being searched when a lookup
    // fails and control breaks out.
    int id;
    // Each step stores the ID, then searches rootView's descendants;
    // ViewBindings.findChildViewById never matches rootView itself. The first null breaks out, so
    // when several views are missing only the earliest in this order is reported, starting with
    // the radio group.
    missingId: {
      id = R.id.add_business_storefront_type;
      RadioGroup addBusinessStorefrontType = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessStorefrontType == null) {
        break missingId;
      }

      id = R.id.add_business_storefront_type_farmers_market;
      RadioButton addBusinessStorefrontTypeFarmersMarket = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessStorefrontTypeFarmersMarket == null) {
        break missingId;
      }

      id = R.id.add_business_storefront_type_food_truck_location_varies;
      RadioButton addBusinessStorefrontTypeFoodTruckLocationVaries = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessStorefrontTypeFoodTruckLocationVaries == null) {
        break missingId;
      }

      id = R.id.add_business_storefront_type_food_truck_semi_permanent;
      RadioButton addBusinessStorefrontTypeFoodTruckSemiPermanent = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessStorefrontTypeFoodTruckSemiPermanent == null) {
        break missingId;
      }

      id = R.id.add_business_storefront_type_next_button;
      Button addBusinessStorefrontTypeNextButton = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessStorefrontTypeNextButton == null) {
        break missingId;
      }

      id = R.id.add_business_storefront_type_online;
      RadioButton addBusinessStorefrontTypeOnline = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessStorefrontTypeOnline == null) {
        break missingId;
      }

      id = R.id.add_business_storefront_type_other;
      RadioButton addBusinessStorefrontTypeOther = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessStorefrontTypeOther == null) {
        break missingId;
      }

      id = R.id.add_business_storefront_type_permanent_storefront;
      RadioButton addBusinessStorefrontTypePermanentStorefront = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessStorefrontTypePermanentStorefront == null) {
        break missingId;
      }

      id = R.id.add_business_storefront_type_scheduled_pickup;
      RadioButton addBusinessStorefrontTypeScheduledPickup = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessStorefrontTypeScheduledPickup == null) {
        break missingId;
      }

      id = R.id.premium_paywall_content_scrollview;
      ScrollView premiumPaywallContentScrollview = ViewBindings.findChildViewById(rootView, id);
      if (premiumPaywallContentScrollview == null) {
        break missingId;
      }

      // Runs only after all ten child lookups succeed; throws ClassCastException if the layout's
      // root is not a LinearLayout.
      return new FragmentAddBusinessStorefrontTypeBinding((LinearLayout) rootView,
          addBusinessStorefrontType, addBusinessStorefrontTypeFarmersMarket,
          addBusinessStorefrontTypeFoodTruckLocationVaries,
          addBusinessStorefrontTypeFoodTruckSemiPermanent, addBusinessStorefrontTypeNextButton,
          addBusinessStorefrontTypeOnline, addBusinessStorefrontTypeOther,
          addBusinessStorefrontTypePermanentStorefront, addBusinessStorefrontTypeScheduledPickup,
          premiumPaywallContentScrollview);
    }
    // Converts the numeric ID to its full resource name so the exception message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
