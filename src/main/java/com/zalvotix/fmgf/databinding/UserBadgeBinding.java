/*
 * Gives typed access to a badge layout: a LinearLayout root holding an image view and a text view.
 * inflate creates the tree from the user_badge layout and passes it to bind. bind finds both
 * children by id and builds the binding only when both are present; otherwise it throws with the
 * missing view's resource name.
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

public final class UserBadgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView userBadgeImage;

  @NonNull
  public final TextView userBadgeText;

  private UserBadgeBinding(@NonNull LinearLayout rootView, @NonNull ImageView userBadgeImage,
      @NonNull TextView userBadgeText) {
    this.rootView = rootView;
    this.userBadgeImage = userBadgeImage;
    this.userBadgeText = userBadgeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container. It stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBadgeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The image is checked before the text, and id always holds the last id tried. So when both
    // views are missing, the message names user_badge_image.
    missingId: {
      id = R.id.user_badge_image;
      ImageView userBadgeImage = ViewBindings.findChildViewById(rootView, id);
      if (userBadgeImage == null) {
        break missingId;
      }

      id = R.id.user_badge_text;
      TextView userBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (userBadgeText == null) {
        break missingId;
      }

      return new UserBadgeBinding((LinearLayout) rootView, userBadgeImage, userBadgeText);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
