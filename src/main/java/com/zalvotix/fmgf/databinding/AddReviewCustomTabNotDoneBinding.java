/*
 * Binds the add_review_custom_tab_not_done layout: a LinearLayout root with one ImageView and one
 * TextView. bind finds both by ID after inflate has built the tree, and they are held in final
 * fields for the life of the binding.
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

public final class AddReviewCustomTabNotDoneBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView customTabNotDoneImage;

  public final TextView customTabNotDoneText;

  private AddReviewCustomTabNotDoneBinding(LinearLayout rootView, ImageView customTabNotDoneImage,
      TextView customTabNotDoneText) {
    this.rootView = rootView;
    this.customTabNotDoneImage = customTabNotDoneImage;
    this.customTabNotDoneText = customTabNotDoneText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AddReviewCustomTabNotDoneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AddReviewCustomTabNotDoneBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand keeps the returned view the new root. The
    // one-argument inflate passes a null parent together with false, so addView is never called on
    // null from there.
    View root = inflater.inflate(R.layout.add_review_custom_tab_not_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddReviewCustomTabNotDoneBinding bind(View rootView) {
    int id;
    // Breaking from this block skips the return and reaches the throw with id set to the lookup
    // that found nothing. A missing text view with the image present reports
    // custom_tab_not_done_text.
    missingId: {
      id = R.id.custom_tab_not_done_image;
      ImageView customTabNotDoneImage = ViewBindings.findChildViewById(rootView, id);
      if (customTabNotDoneImage == null) {
        break missingId;
      }

      id = R.id.custom_tab_not_done_text;
      TextView customTabNotDoneText = ViewBindings.findChildViewById(rootView, id);
      if (customTabNotDoneText == null) {
        break missingId;
      }

      return new AddReviewCustomTabNotDoneBinding((LinearLayout) rootView, customTabNotDoneImage,
          customTabNotDoneText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
