/*
 * Binds the activity_add_local_review layout: a RelativeLayout root with one required FrameLayout
 * below it. inflate creates the view tree and passes it to bind. bind looks up the content frame
 * and throws with the id's resource name if it is absent. Unlike similar bindings, no separate
 * container field is kept.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class ActivityAddLocalReviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id below the root during bind; the binding is never built without it.
   */
  @NonNull
  public final FrameLayout addLocalReviewActivityContent;

  private ActivityAddLocalReviewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout addLocalReviewActivityContent) {
    this.rootView = rootView;
    this.addLocalReviewActivityContent = addLocalReviewActivityContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddLocalReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLocalReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout parameters still apply; the manual addView
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_local_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLocalReviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.add_local_review_activity_content;
      // If this returns null the labeled block is left and the id is reported.
      FrameLayout addLocalReviewActivityContent = ViewBindings.findChildViewById(rootView, id);
      if (addLocalReviewActivityContent == null) {
        break missingId;
      }

      // The cast fails when the layout's root is not a RelativeLayout.
      return new ActivityAddLocalReviewBinding((RelativeLayout) rootView,
          addLocalReviewActivityContent);
    }
    // The numeric id is turned into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
