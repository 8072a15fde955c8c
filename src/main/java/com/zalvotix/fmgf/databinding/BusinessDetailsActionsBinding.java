/*
 * Binds the business_details_actions layout, a LinearLayout holding two buttons that bind finds by
 * ID. inflate builds the tree, attaches it if asked and delegates to bind.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class BusinessDetailsActionsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnAddPhoto;

  public final Button btnEditListing;

  private BusinessDetailsActionsBinding(LinearLayout rootView, Button btnAddPhoto,
      Button btnEditListing) {
    this.rootView = rootView;
    this.btnAddPhoto = btnAddPhoto;
    this.btnEditListing = btnEditListing;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BusinessDetailsActionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BusinessDetailsActionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // This call never attaches during inflation, so it returns the new root, and bind searches
    // under it rather than under the parent.
    View root = inflater.inflate(R.layout.business_details_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * btnAddPhoto is checked before btnEditListing, so with both absent the exception names
   * btnAddPhoto; with only btnEditListing absent, it names that one.
   */
  public static BusinessDetailsActionsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnAddPhoto;
      Button btnAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPhoto == null) {
        break missingId;
      }

      id = R.id.btnEditListing;
      Button btnEditListing = ViewBindings.findChildViewById(rootView, id);
      if (btnEditListing == null) {
        break missingId;
      }

      return new BusinessDetailsActionsBinding((LinearLayout) rootView, btnAddPhoto,
          btnEditListing);
    }
    // Only a break gets here, with id still holding the ID that findChildViewById did not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
