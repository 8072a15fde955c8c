/*
 * Wraps the add_review_custom_tab_done layout, whose LinearLayout root holds an image and a text
 * view. inflate builds the tree, and bind checks that both children are present before returning a
 * binding.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class AddReviewCustomTabDoneBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView customTabDoneImage;

  public final TextView customTabDoneText;

  private AddReviewCustomTabDoneBinding(LinearLayout rootView, ImageView customTabDoneImage,
      TextView customTabDoneText) {
    this.rootView = rootView;
    this.customTabDoneImage = customTabDoneImage;
    this.customTabDoneText = customTabDoneText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AddReviewCustomTabDoneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AddReviewCustomTabDoneBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root goes to bind whether or not it was attached, since the inflater is told not to
    // attach and so returns the new root rather than the parent.
    View root = inflater.inflate(R.layout.add_review_custom_tab_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddReviewCustomTabDoneBinding bind(View rootView) {
    int id;
    // The image is looked up first, so if it and the text are both absent, the exception names
    // custom_tab_done_image.
    missingId: {
      id = R.id.custom_tab_done_image;
      ImageView customTabDoneImage = ViewBindings.findChildViewById(rootView, id);
      if (customTabDoneImage == null) {
        break missingId;
      }

      id = R.id.custom_tab_done_text;
      TextView customTabDoneText = ViewBindings.findChildViewById(rootView, id);
      if (customTabDoneText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new AddReviewCustomTabDoneBinding((LinearLayout) rootView, customTabDoneImage,
          customTabDoneText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
