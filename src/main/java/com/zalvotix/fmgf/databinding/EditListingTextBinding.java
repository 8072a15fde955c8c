/*
 * Binds the edit_listing_text layout, a LinearLayout root holding a single TextView exposed as
 * editListingText. inflate loads the layout and hands the result to bind, which looks the TextView
 * up by id and throws a NullPointerException naming the id if it is absent.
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

public final class EditListingTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editListingText;

  private EditListingTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editListingText) {
    this.rootView = rootView;
    this.editListingText = editListingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditListingTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditListingTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The single-argument overload passes a null parent and false, so the view comes back detached
    // and without parent-derived layout params. Passing attachToParent as true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.edit_listing_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditListingTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.edit_listing_text;
      TextView editListingText = ViewBindings.findChildViewById(rootView, id);
      if (editListingText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type fails here with
      // a ClassCastException.
      return new EditListingTextBinding((LinearLayout) rootView, editListingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
