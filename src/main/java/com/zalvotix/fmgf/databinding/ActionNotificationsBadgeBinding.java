/*
 * Binds the action_notifications_badge layout: the root FrameLayout plus one required TextView
 * found under it. inflate builds the view tree and passes it to bind, which looks up the child and
 * throws with the resource name if it is missing.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class ActionNotificationsBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView; bind passes the root in for both fields.
   */
  @NonNull
  public final FrameLayout actionNotificationsBadgeLayout;

  @NonNull
  public final TextView actionNotificationsBadgeText;

  private ActionNotificationsBadgeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout actionNotificationsBadgeLayout,
      @NonNull TextView actionNotificationsBadgeText) {
    this.rootView = rootView;
    this.actionNotificationsBadgeLayout = actionNotificationsBadgeLayout;
    this.actionNotificationsBadgeText = actionNotificationsBadgeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionNotificationsBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionNotificationsBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the layout parameters from parent; a
    // true attachToParent needs a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.action_notifications_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionNotificationsBadgeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself is the layout, so a root that is not a FrameLayout fails here with a
      // ClassCastException.
      FrameLayout actionNotificationsBadgeLayout = (FrameLayout) rootView;

      id = R.id.action_notifications_badge_text;
      // Searched for below rootView; a null result jumps to the error report with this id.
      TextView actionNotificationsBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (actionNotificationsBadgeText == null) {
        break missingId;
      }

      return new ActionNotificationsBadgeBinding((FrameLayout) rootView,
          actionNotificationsBadgeLayout, actionNotificationsBadgeText);
    }
    // Turns the numeric id into its resource name, so the message names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
