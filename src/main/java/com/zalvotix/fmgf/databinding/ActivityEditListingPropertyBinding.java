/*
 * Holds typed references to the root and five child views of the inflated
 * activity_edit_listing_property layout. The inflate methods build the view tree and pass its root
 * to bind; bind can also be called on a tree that already exists. bind resolves each required
 * child in a fixed order and throws on the first one that is absent, so every instance that exists
 * has all of its references set.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class ActivityEditListingPropertyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView. bind gets it by casting the root, not by a child lookup,
   * so it can never be reported missing.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView editListingPropertyCurrent;

  @NonNull
  public final TextView editListingPropertyCurrentLabel;

  @NonNull
  public final TextView editListingPropertyLabel;

  @NonNull
  public final EditText editListingPropertyText;

  @NonNull
  public final Button editListingPropertyUpdateButton;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityEditListingPropertyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView editListingPropertyCurrent,
      @NonNull TextView editListingPropertyCurrentLabel, @NonNull TextView editListingPropertyLabel,
      @NonNull EditText editListingPropertyText, @NonNull Button editListingPropertyUpdateButton) {
    this.rootView = rootView;
    this.container = container;
    this.editListingPropertyCurrent = editListingPropertyCurrent;
    this.editListingPropertyCurrentLabel = editListingPropertyCurrentLabel;
    this.editListingPropertyLabel = editListingPropertyLabel;
    this.editListingPropertyText = editListingPropertyText;
    this.editListingPropertyUpdateButton = editListingPropertyUpdateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditListingPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityEditListingPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, and
    // bind needs that root. The parent, if given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_edit_listing_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditListingPropertyBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      // If the root is not a RelativeLayout, this cast throws ClassCastException before any child
      // is looked up.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.edit_listing_property_current;
      TextView editListingPropertyCurrent = ViewBindings.findChildViewById(rootView, id);
      if (editListingPropertyCurrent == null) {
        break missingId;
      }

      id = R.id.edit_listing_property_current_label;
      TextView editListingPropertyCurrentLabel = ViewBindings.findChildViewById(rootView, id);
      if (editListingPropertyCurrentLabel == null) {
        break missingId;
      }

      id = R.id.edit_listing_property_label;
      TextView editListingPropertyLabel = ViewBindings.findChildViewById(rootView, id);
      if (editListingPropertyLabel == null) {
        break missingId;
      }

      id = R.id.edit_listing_property_text;
      EditText editListingPropertyText = ViewBindings.findChildViewById(rootView, id);
      if (editListingPropertyText == null) {
        break missingId;
      }

      id = R.id.edit_listing_property_update_button;
      Button editListingPropertyUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (editListingPropertyUpdateButton == null) {
        break missingId;
      }

      return new ActivityEditListingPropertyBinding((RelativeLayout) rootView, container,
          editListingPropertyCurrent, editListingPropertyCurrentLabel, editListingPropertyLabel,
          editListingPropertyText, editListingPropertyUpdateButton);
    }
    // This line runs only after a break, so id names the view that failed. For example, if the
    // first three lookups succeed and the text field is absent, id is
    // R.id.edit_listing_property_text and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
