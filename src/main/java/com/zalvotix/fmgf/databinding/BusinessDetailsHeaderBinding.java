/*
 * Binds the business_details_header layout: inflate builds the tree and hands its LinearLayout
 * root to bind. bind finds five TextViews and a RatingBar by ID and stores them in final fields
 * through the private constructor. The lookups run in a fixed order and stop at the first missing
 * view, so only a binding with all six views is returned.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class BusinessDetailsHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView businessDetailsCategoriesPreview;

  public final TextView businessDetailsCostHours;

  public final TextView businessDetailsDistance;

  public final TextView businessDetailsName;

  public final TextView businessDetailsNumRatings;

  public final RatingBar businessDetailsRatingBar;

  /**
   * This is reached only from bind, after every argument has been checked to be non-null.
   */
  private BusinessDetailsHeaderBinding(LinearLayout rootView,
      TextView businessDetailsCategoriesPreview, TextView businessDetailsCostHours,
      TextView businessDetailsDistance, TextView businessDetailsName,
      TextView businessDetailsNumRatings, RatingBar businessDetailsRatingBar) {
    this.rootView = rootView;
    this.businessDetailsCategoriesPreview = businessDetailsCategoriesPreview;
    this.businessDetailsCostHours = businessDetailsCostHours;
    this.businessDetailsDistance = businessDetailsDistance;
    this.businessDetailsName = businessDetailsName;
    this.businessDetailsNumRatings = businessDetailsNumRatings;
    this.businessDetailsRatingBar = businessDetailsRatingBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BusinessDetailsHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BusinessDetailsHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attach is false so the inflater returns the root rather than the parent, and bind searches
    // the right tree; addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.business_details_header, parent, false);
    if (attachToParent) {
      // parent must be non-null here; the one-argument inflate passes null with false, so it never
      // reaches this call.
      parent.addView(root);
    }
    return bind(root);
  }

  public static BusinessDetailsHeaderBinding bind(View rootView) {
    int id;
    // The labeled block lets any lookup that finds nothing jump straight to the throw, and id is
    // set before every search so it names that view. With the distance and the rating bar both
    // absent, the break happens at business_details_distance, and that ID is reported.
    missingId: {
      id = R.id.business_details_categories_preview;
      TextView businessDetailsCategoriesPreview = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsCategoriesPreview == null) {
        break missingId;
      }

      id = R.id.business_details_cost_hours;
      TextView businessDetailsCostHours = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsCostHours == null) {
        break missingId;
      }

      id = R.id.business_details_distance;
      TextView businessDetailsDistance = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsDistance == null) {
        break missingId;
      }

      id = R.id.business_details_name;
      TextView businessDetailsName = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsName == null) {
        break missingId;
      }

      id = R.id.business_details_num_ratings;
      TextView businessDetailsNumRatings = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsNumRatings == null) {
        break missingId;
      }

      id = R.id.business_details_rating_bar;
      RatingBar businessDetailsRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsRatingBar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException instead
      // of the missing-ID exception.
      return new BusinessDetailsHeaderBinding((LinearLayout) rootView,
          businessDetailsCategoriesPreview, businessDetailsCostHours, businessDetailsDistance,
          businessDetailsName, businessDetailsNumRatings, businessDetailsRatingBar);
    }
    // Resource names take the form package:type/entry, for example
    // com.zalvotix.fmgf:id/business_details_name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers of bind and inflate
    // get either a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
