/*
 * Resolves the five views of the row_ad layout, three text fields for headline, body and call to
 * action, an image and one more text view, into final fields. inflate builds the row, optionally
 * appends it to a parent, and passes the root to bind. bind checks the ids in the order body, call
 * to action, headline, image, text, and returns a binding only when every one is found. Otherwise
 * it throws an exception naming the first missing id.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowAdBody;

  @NonNull
  public final TextView rowAdCallToAction;

  @NonNull
  public final TextView rowAdHeadline;

  @NonNull
  public final ImageView rowAdImage;

  @NonNull
  public final TextView rowAdText;

  private RowAdBinding(@NonNull LinearLayout rootView, @NonNull TextView rowAdBody,
      @NonNull TextView rowAdCallToAction, @NonNull TextView rowAdHeadline,
      @NonNull ImageView rowAdImage, @NonNull TextView rowAdText) {
    this.rootView = rootView;
    this.rowAdBody = rowAdBody;
    this.rowAdCallToAction = rowAdCallToAction;
    this.rowAdHeadline = rowAdHeadline;
    this.rowAdImage = rowAdImage;
    this.rowAdText = rowAdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach; the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the row
    // from parent while still returning the row itself.
    View root = inflater.inflate(R.layout.row_ad, parent, false);
    if (attachToParent) {
      // The row is appended as the last child, so when rows are added in a loop they appear in
      // call order.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.row_ad_body;
      // The order of the following checks decides which id is reported when several are missing:
      // body comes before all the others.
      TextView rowAdBody = ViewBindings.findChildViewById(rootView, id);
      if (rowAdBody == null) {
        break missingId;
      }

      id = R.id.row_ad_call_to_action;
      TextView rowAdCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (rowAdCallToAction == null) {
        break missingId;
      }

      id = R.id.row_ad_headline;
      TextView rowAdHeadline = ViewBindings.findChildViewById(rootView, id);
      if (rowAdHeadline == null) {
        break missingId;
      }

      id = R.id.row_ad_image;
      // The image is the only non-text view checked; a view with this id that is not an ImageView
      // throws ClassCastException at this assignment.
      ImageView rowAdImage = ViewBindings.findChildViewById(rootView, id);
      if (rowAdImage == null) {
        break missingId;
      }

      id = R.id.row_ad_text;
      TextView rowAdText = ViewBindings.findChildViewById(rootView, id);
      if (rowAdText == null) {
        break missingId;
      }

      // Every lookup returned non-null, so all fields are set; the root must be a LinearLayout or
      // this cast throws.
      return new RowAdBinding((LinearLayout) rootView, rowAdBody, rowAdCallToAction, rowAdHeadline,
          rowAdImage, rowAdText);
    }
    // Only reached through a break, with id holding the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
