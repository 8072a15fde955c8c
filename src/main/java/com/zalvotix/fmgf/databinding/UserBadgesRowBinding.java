/*
 * Binds a row layout whose LinearLayout root must contain one LinearLayout with the id
 * user_badges_container. inflate builds the view tree and passes it to bind. bind looks up that
 * container and either returns the binding or throws NullPointerException naming the id.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class UserBadgesRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout userBadgesContainer;

  private UserBadgesRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout userBadgesContainer) {
    this.rootView = rootView;
    this.userBadgesContainer = userBadgesContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserBadgesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserBadgesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the new root. When
    // attachToParent is true, the root is added to the parent afterwards through addView.
    View root = inflater.inflate(R.layout.user_badges_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBadgesRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.user_badges_container;
      LinearLayout userBadgesContainer = ViewBindings.findChildViewById(rootView, id);
      if (userBadgesContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check. A different root type throws
      // ClassCastException here, not the missing-view exception.
      return new UserBadgesRowBinding((LinearLayout) rootView, userBadgesContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
