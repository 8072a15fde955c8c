/*
 * Gives typed access to three views of the review_details_likes layout: a prompt label, a thumb
 * image and the likes count text. Whichever inflate overload is used, the root ends up in bind.
 * bind looks up the three children in order, prompt, thumb, count, and constructs the binding only
 * when all are present. A missing child stops the build with an exception naming its resource.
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

public final class ReviewDetailsLikesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView reviewDetailsLikesPrompt;

  @NonNull
  public final ImageView reviewDetailsLikesThumb;

  @NonNull
  public final TextView reviewDetailsNumLikes;

  private ReviewDetailsLikesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView reviewDetailsLikesPrompt, @NonNull ImageView reviewDetailsLikesThumb,
      @NonNull TextView reviewDetailsNumLikes) {
    this.rootView = rootView;
    this.reviewDetailsLikesPrompt = reviewDetailsLikesPrompt;
    this.reviewDetailsLikesThumb = reviewDetailsLikesThumb;
    this.reviewDetailsNumLikes = reviewDetailsNumLikes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewDetailsLikesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container; the result is detached and has no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewDetailsLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, even when attachToParent is true, because the attach is done
    // separately with addView.
    View root = inflater.inflate(R.layout.review_details_likes, parent, false);
    if (attachToParent) {
      // After this the root is the last child of parent and appears in that parent's layout.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewDetailsLikesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.review_details_likes_prompt;
      // If the prompt is missing, the thumb and count are not looked up at all.
      TextView reviewDetailsLikesPrompt = ViewBindings.findChildViewById(rootView, id);
      if (reviewDetailsLikesPrompt == null) {
        break missingId;
      }

      id = R.id.review_details_likes_thumb;
      // A view with this id of a class other than ImageView throws ClassCastException at this
      // assignment rather than breaking out.
      ImageView reviewDetailsLikesThumb = ViewBindings.findChildViewById(rootView, id);
      if (reviewDetailsLikesThumb == null) {
        break missingId;
      }

      id = R.id.review_details_num_likes;
      TextView reviewDetailsNumLikes = ViewBindings.findChildViewById(rootView, id);
      if (reviewDetailsNumLikes == null) {
        break missingId;
      }

      // All three lookups succeeded; the root cast requires a LinearLayout.
      return new ReviewDetailsLikesBinding((LinearLayout) rootView, reviewDetailsLikesPrompt,
          reviewDetailsLikesThumb, reviewDetailsNumLikes);
    }
    // id still holds the value set just before the failed lookup, so with only the count missing,
    // the count's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
