/*
 * Wraps the map_business_info_window layout: a LinearLayout root with address, checklist,
 * cost-category, menu-item and name TextViews and two LinearLayouts, dedicated and ratings. It has
 * the same seven children as MapBookmarkInfoWindowBinding minus the three notes views, and works
 * the same way: inflate builds the tree, bind finds each child by id and throws on the first
 * absent one, and the private constructor stores the results in final fields.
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

/**
 * Instances exist only after bind has found all seven children, so callers need no null checks on
 * the fields.
 */
public final class MapBusinessInfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mapBusinessInfoWindowAddress;

  @NonNull
  public final TextView mapBusinessInfoWindowChecklist;

  @NonNull
  public final TextView mapBusinessInfoWindowCostCategories;

  /**
   * The element with this id must be a LinearLayout; another widget type fails with
   * ClassCastException when bind assigns the lookup.
   */
  @NonNull
  public final LinearLayout mapBusinessInfoWindowDedicated;

  @NonNull
  public final TextView mapBusinessInfoWindowMenuItems;

  @NonNull
  public final TextView mapBusinessInfoWindowName;

  @NonNull
  public final LinearLayout mapBusinessInfoWindowRatings;

  private MapBusinessInfoWindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mapBusinessInfoWindowAddress,
      @NonNull TextView mapBusinessInfoWindowChecklist,
      @NonNull TextView mapBusinessInfoWindowCostCategories,
      @NonNull LinearLayout mapBusinessInfoWindowDedicated,
      @NonNull TextView mapBusinessInfoWindowMenuItems, @NonNull TextView mapBusinessInfoWindowName,
      @NonNull LinearLayout mapBusinessInfoWindowRatings) {
    this.rootView = rootView;
    this.mapBusinessInfoWindowAddress = mapBusinessInfoWindowAddress;
    this.mapBusinessInfoWindowChecklist = mapBusinessInfoWindowChecklist;
    this.mapBusinessInfoWindowCostCategories = mapBusinessInfoWindowCostCategories;
    this.mapBusinessInfoWindowDedicated = mapBusinessInfoWindowDedicated;
    this.mapBusinessInfoWindowMenuItems = mapBusinessInfoWindowMenuItems;
    this.mapBusinessInfoWindowName = mapBusinessInfoWindowName;
    this.mapBusinessInfoWindowRatings = mapBusinessInfoWindowRatings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapBusinessInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapBusinessInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it shape the root's layout params without attaching; the
    // addView below attaches only when asked, and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.map_business_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapBusinessInfoWindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow this order and stop at the first null, with id left on that id; e.g. if only
    // dedicated is missing, the block breaks after address, checklist and cost categories were
    // found, and dedicated is reported.
    missingId: {
      id = R.id.map_business_info_window_address;
      TextView mapBusinessInfoWindowAddress = ViewBindings.findChildViewById(rootView, id);
      if (mapBusinessInfoWindowAddress == null) {
        break missingId;
      }

      id = R.id.map_business_info_window_checklist;
      TextView mapBusinessInfoWindowChecklist = ViewBindings.findChildViewById(rootView, id);
      if (mapBusinessInfoWindowChecklist == null) {
        break missingId;
      }

      id = R.id.map_business_info_window_cost_categories;
      TextView mapBusinessInfoWindowCostCategories = ViewBindings.findChildViewById(rootView, id);
      if (mapBusinessInfoWindowCostCategories == null) {
        break missingId;
      }

      id = R.id.map_business_info_window_dedicated;
      LinearLayout mapBusinessInfoWindowDedicated = ViewBindings.findChildViewById(rootView, id);
      if (mapBusinessInfoWindowDedicated == null) {
        break missingId;
      }

      id = R.id.map_business_info_window_menu_items;
      TextView mapBusinessInfoWindowMenuItems = ViewBindings.findChildViewById(rootView, id);
      if (mapBusinessInfoWindowMenuItems == null) {
        break missingId;
      }

      id = R.id.map_business_info_window_name;
      TextView mapBusinessInfoWindowName = ViewBindings.findChildViewById(rootView, id);
      if (mapBusinessInfoWindowName == null) {
        break missingId;
      }

      id = R.id.map_business_info_window_ratings;
      LinearLayout mapBusinessInfoWindowRatings = ViewBindings.findChildViewById(rootView, id);
      if (mapBusinessInfoWindowRatings == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, else this cast throws ClassCastException.
      return new MapBusinessInfoWindowBinding((LinearLayout) rootView,
          mapBusinessInfoWindowAddress, mapBusinessInfoWindowChecklist,
          mapBusinessInfoWindowCostCategories, mapBusinessInfoWindowDedicated,
          mapBusinessInfoWindowMenuItems, mapBusinessInfoWindowName, mapBusinessInfoWindowRatings);
    }
    // The message gives the full resource name of the first missing id, such as
    // "com.zalvotix.fmgf:id/map_business_info_window_dedicated".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
