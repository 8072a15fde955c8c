/*
 * Binds the business_details_claim_row layout, a RelativeLayout root holding one LinearLayout that
 * bind finds by ID and stores. Without that LinearLayout, bind throws instead of returning a
 * binding.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class BusinessDetailsClaimRowBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout businessDetailsClaimRowShare;

  private BusinessDetailsClaimRowBinding(RelativeLayout rootView,
      LinearLayout businessDetailsClaimRowShare) {
    this.rootView = rootView;
    this.businessDetailsClaimRowShare = businessDetailsClaimRowShare;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This uses a null parent and no attaching, so the root is returned detached.
   */
  public static BusinessDetailsClaimRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BusinessDetailsClaimRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attach stays false so the inflater returns the new root itself; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.business_details_claim_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BusinessDetailsClaimRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.business_details_claim_row_share;
      LinearLayout businessDetailsClaimRowShare = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsClaimRowShare == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout whose root has another type fails here
      // with ClassCastException.
      return new BusinessDetailsClaimRowBinding((RelativeLayout) rootView,
          businessDetailsClaimRowShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
