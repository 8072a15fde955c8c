/*
 * Resolves the ten views of the row_business_ref layout into final fields: text views for name,
 * address, distance, the important-messages label, checklist, cost categories and menu items, plus
 * three LinearLayout blocks for claimed, dedicated and ratings. inflate produces the row and
 * passes it to bind. bind searches the root for each id in field order, label first and menu items
 * last, and constructs the binding only when all ten are found. The first id not found ends the
 * search, and the exception names that resource.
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
 * Fields are set only through the private constructor called from bind, so a binding never holds a
 * null view.
 */
public final class RowBusinessRefBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblImportantMessages;

  @NonNull
  public final TextView rowBusinessRefAddress;

  @NonNull
  public final LinearLayout rowBusinessRefClaimed;

  @NonNull
  public final LinearLayout rowBusinessRefDedicated;

  @NonNull
  public final TextView rowBusinessRefDistance;

  @NonNull
  public final TextView rowBusinessRefName;

  @NonNull
  public final LinearLayout rowBusinessRefRatings;

  @NonNull
  public final TextView txtChecklist;

  @NonNull
  public final TextView txtCostCategories;

  @NonNull
  public final TextView txtMenuItems;

  private RowBusinessRefBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblImportantMessages, @NonNull TextView rowBusinessRefAddress,
      @NonNull LinearLayout rowBusinessRefClaimed, @NonNull LinearLayout rowBusinessRefDedicated,
      @NonNull TextView rowBusinessRefDistance, @NonNull TextView rowBusinessRefName,
      @NonNull LinearLayout rowBusinessRefRatings, @NonNull TextView txtChecklist,
      @NonNull TextView txtCostCategories, @NonNull TextView txtMenuItems) {
    this.rootView = rootView;
    this.lblImportantMessages = lblImportantMessages;
    this.rowBusinessRefAddress = rowBusinessRefAddress;
    this.rowBusinessRefClaimed = rowBusinessRefClaimed;
    this.rowBusinessRefDedicated = rowBusinessRefDedicated;
    this.rowBusinessRefDistance = rowBusinessRefDistance;
    this.rowBusinessRefName = rowBusinessRefName;
    this.rowBusinessRefRatings = rowBusinessRefRatings;
    this.txtChecklist = txtChecklist;
    this.txtCostCategories = txtCostCategories;
    this.txtMenuItems = txtMenuItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBusinessRefBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent; the row comes back detached and with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBusinessRefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches here; attachToRoot is fixed to false and the attach is done
    // by addView below.
    View root = inflater.inflate(R.layout.row_business_ref, parent, false);
    if (attachToParent) {
      // Appends the row at the end of parent's children, so rows added one after another keep
      // their call order.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBusinessRefBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The ids mix two naming styles, camelCase ones such as this and underscore ones such as
      // row_business_ref_address; each lookup must use the exact id declared in the layout.
      id = R.id.lblImportantMessages;
      // Checked first, so a layout missing this label reports it even if other views are missing
      // too.
      TextView lblImportantMessages = ViewBindings.findChildViewById(rootView, id);
      if (lblImportantMessages == null) {
        break missingId;
      }

      id = R.id.row_business_ref_address;
      TextView rowBusinessRefAddress = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessRefAddress == null) {
        break missingId;
      }

      id = R.id.row_business_ref_claimed;
      // Claimed, dedicated and ratings are bound as LinearLayout; a view with one of these ids of
      // another class throws ClassCastException at its assignment, not the missing-view exception.
      LinearLayout rowBusinessRefClaimed = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessRefClaimed == null) {
        break missingId;
      }

      id = R.id.row_business_ref_dedicated;
      LinearLayout rowBusinessRefDedicated = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessRefDedicated == null) {
        break missingId;
      }

      id = R.id.row_business_ref_distance;
      TextView rowBusinessRefDistance = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessRefDistance == null) {
        break missingId;
      }

      id = R.id.row_business_ref_name;
      TextView rowBusinessRefName = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessRefName == null) {
        break missingId;
      }

      id = R.id.row_business_ref_ratings;
      LinearLayout rowBusinessRefRatings = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessRefRatings == null) {
        break missingId;
      }

      id = R.id.txtChecklist;
      // The three txt lookups run last; one of them is reported only when every earlier view
      // exists.
      TextView txtChecklist = ViewBindings.findChildViewById(rootView, id);
      if (txtChecklist == null) {
        break missingId;
      }

      id = R.id.txtCostCategories;
      TextView txtCostCategories = ViewBindings.findChildViewById(rootView, id);
      if (txtCostCategories == null) {
        break missingId;
      }

      id = R.id.txtMenuItems;
      TextView txtMenuItems = ViewBindings.findChildViewById(rootView, id);
      if (txtMenuItems == null) {
        break missingId;
      }

      // The argument order matches the constructor and the lookup order; the root must be a
      // LinearLayout or the cast throws.
      return new RowBusinessRefBinding((LinearLayout) rootView, lblImportantMessages,
          rowBusinessRefAddress, rowBusinessRefClaimed, rowBusinessRefDedicated,
          rowBusinessRefDistance, rowBusinessRefName, rowBusinessRefRatings, txtChecklist,
          txtCostCategories, txtMenuItems);
    }
    // id holds the failed step's value when control gets here; for example, with only
    // txtCostCategories absent the message names that id and txtMenuItems is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
