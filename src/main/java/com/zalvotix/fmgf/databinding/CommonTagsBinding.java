/*
 * Binds the common_tags layout, a LinearLayout root with an ImageView, a text view of the app's
 * TagsTextView type and a TextView title, to typed final fields. inflate reads the layout and
 * passes the tree to bind, which resolves image, text and title in that order. Only when all three
 * are found does it build the binding; otherwise it throws a NullPointerException naming the first
 * absent id.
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
import com.zalvotix.fmgf.views.TagsTextView;

public final class CommonTagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Typed as TagsTextView rather than TextView, so bind expects the view with id text to be of
   * that class; assigning a plain TextView there throws ClassCastException.
   */
  @NonNull
  public final TagsTextView text;

  @NonNull
  public final TextView title;

  private CommonTagsBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TagsTextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTagsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order of lookups decides which id is reported: if text and title are both missing, the
      // message names text, since its check runs first.
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }
      TagsTextView text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        id = R.id.text;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      return new CommonTagsBinding((LinearLayout) rootView, image, text, title);
    }
    // The ids checked are image, text and title; whichever one broke out of the block is turned
    // into its resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
