/*
 * Turns the add_business_photos layout into one object with a typed field per view. inflate builds
 * the tree, optionally adds it to a parent and hands the root to bind. bind finds seven child
 * views by ID and passes them to the private constructor, so bind is the only way to get an
 * instance. If any of the seven is absent, bind throws a NullPointerException instead of
 * returning.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.MyRecyclerView;

public final class AddBusinessPhotosBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button addBusinessPhotosButton;

  public final LinearLayout addBusinessPhotosButtonGroup;

  public final Button addBusinessPhotosChoosePhotoButton;

  public final Button addBusinessPhotosChooseSkipButton;

  public final TextView addBusinessPhotosDescription;

  public final TextView addBusinessPhotosLabel;

  public final MyRecyclerView addBusinessPhotosRecyclerView;

  public final RelativeLayout container;

  private AddBusinessPhotosBinding(RelativeLayout rootView, Button addBusinessPhotosButton,
      LinearLayout addBusinessPhotosButtonGroup, Button addBusinessPhotosChoosePhotoButton,
      Button addBusinessPhotosChooseSkipButton, TextView addBusinessPhotosDescription,
      TextView addBusinessPhotosLabel, MyRecyclerView addBusinessPhotosRecyclerView,
      RelativeLayout container) {
    this.rootView = rootView;
    this.addBusinessPhotosButton = addBusinessPhotosButton;
    this.addBusinessPhotosButtonGroup = addBusinessPhotosButtonGroup;
    this.addBusinessPhotosChoosePhotoButton = addBusinessPhotosChoosePhotoButton;
    this.addBusinessPhotosChooseSkipButton = addBusinessPhotosChooseSkipButton;
    this.addBusinessPhotosDescription = addBusinessPhotosDescription;
    this.addBusinessPhotosLabel = addBusinessPhotosLabel;
    this.addBusinessPhotosRecyclerView = addBusinessPhotosRecyclerView;
    this.container = container;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params for the root from, and the
   * tree is left detached.
   */
  public static AddBusinessPhotosBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AddBusinessPhotosBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to addView below, because an attaching inflate returns the parent, which
    // bind would then get in place of the new root; the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.add_business_photos, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddBusinessPhotosBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so a break out of this labeled block leaves id naming
    // the view that was not found. If both the description and the label are absent, the break
    // comes at the description, and only it is reported.
    missingId: {
      id = R.id.add_business_photos_button;
      Button addBusinessPhotosButton = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessPhotosButton == null) {
        break missingId;
      }

      id = R.id.add_business_photos_button_group;
      LinearLayout addBusinessPhotosButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessPhotosButtonGroup == null) {
        break missingId;
      }

      id = R.id.add_business_photos_choose_photo_button;
      Button addBusinessPhotosChoosePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessPhotosChoosePhotoButton == null) {
        break missingId;
      }

      id = R.id.add_business_photos_choose_skip_button;
      Button addBusinessPhotosChooseSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessPhotosChooseSkipButton == null) {
        break missingId;
      }

      id = R.id.add_business_photos_description;
      TextView addBusinessPhotosDescription = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessPhotosDescription == null) {
        break missingId;
      }

      id = R.id.add_business_photos_label;
      TextView addBusinessPhotosLabel = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessPhotosLabel == null) {
        break missingId;
      }

      id = R.id.add_business_photos_recycler_view;
      MyRecyclerView addBusinessPhotosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessPhotosRecyclerView == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is cast instead; a root of
      // another type throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      return new AddBusinessPhotosBinding((RelativeLayout) rootView, addBusinessPhotosButton,
          addBusinessPhotosButtonGroup, addBusinessPhotosChoosePhotoButton,
          addBusinessPhotosChooseSkipButton, addBusinessPhotosDescription, addBusinessPhotosLabel,
          addBusinessPhotosRecyclerView, container);
    }
    // This is reached only through a break; getResourceName turns the int ID that was not found
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
