/*
 * Builds an add_local_photos binding: inflate creates the tree and passes its root to bind, which
 * finds four child views by ID, casts the root for container, and stores all of them in final
 * fields. A missing child stops bind with a NullPointerException, so a returned binding has every
 * field filled.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.MyRecyclerView;

public final class AddLocalPhotosBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button addLocalPhotosButton;

  public final LinearLayout addLocalPhotosButtonGroup;

  public final Button addLocalPhotosChoosePhotoButton;

  public final MyRecyclerView addLocalPhotosRecyclerView;

  /**
   * This is the very object held by rootView, so both getRoot and container give the layout's
   * RelativeLayout root.
   */
  public final RelativeLayout container;

  private AddLocalPhotosBinding(RelativeLayout rootView, Button addLocalPhotosButton,
      LinearLayout addLocalPhotosButtonGroup, Button addLocalPhotosChoosePhotoButton,
      MyRecyclerView addLocalPhotosRecyclerView, RelativeLayout container) {
    this.rootView = rootView;
    this.addLocalPhotosButton = addLocalPhotosButton;
    this.addLocalPhotosButtonGroup = addLocalPhotosButtonGroup;
    this.addLocalPhotosChoosePhotoButton = addLocalPhotosChoosePhotoButton;
    this.addLocalPhotosRecyclerView = addLocalPhotosRecyclerView;
    this.container = container;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AddLocalPhotosBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AddLocalPhotosBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater size the root from the
    // parent's layout params while still returning the root itself for bind.
    View root = inflater.inflate(R.layout.add_local_photos, parent, false);
    // When this is true, parent must be non-null; addView on null throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddLocalPhotosBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so on a break it holds the ID of the first view, in this
    // order, that was not found. For example, a missing recycler view with the other three present
    // reports add_local_photos_recycler_view.
    missingId: {
      id = R.id.add_local_photos_button;
      Button addLocalPhotosButton = ViewBindings.findChildViewById(rootView, id);
      if (addLocalPhotosButton == null) {
        break missingId;
      }

      id = R.id.add_local_photos_button_group;
      LinearLayout addLocalPhotosButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (addLocalPhotosButtonGroup == null) {
        break missingId;
      }

      id = R.id.add_local_photos_choose_photo_button;
      Button addLocalPhotosChoosePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (addLocalPhotosChoosePhotoButton == null) {
        break missingId;
      }

      id = R.id.add_local_photos_recycler_view;
      MyRecyclerView addLocalPhotosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addLocalPhotosRecyclerView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here rather than the
      // missing-ID exception.
      RelativeLayout container = (RelativeLayout) rootView;

      return new AddLocalPhotosBinding((RelativeLayout) rootView, addLocalPhotosButton,
          addLocalPhotosButtonGroup, addLocalPhotosChoosePhotoButton, addLocalPhotosRecyclerView,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
