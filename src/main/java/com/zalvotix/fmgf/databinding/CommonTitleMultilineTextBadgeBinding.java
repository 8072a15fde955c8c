/*
 * Binds the common_title_multiline_text_badge layout to typed final fields: a LinearLayout root
 * with a badge TextView inside a badge LinearLayout, plus an ImageView, a text view and a title.
 * inflate reads the layout and hands the tree to bind. bind checks the five children in a fixed
 * order and builds the binding only when every one is present; the first missing child ends the
 * search with a NullPointerException naming its id. A layout that hides the badge must still
 * contain both badge views, since neither is optional here.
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

public final class CommonTitleMultilineTextBadgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badgeText;

  /**
   * The LinearLayout that holds badgeText; both are separate required fields, so the container can
   * be hidden or shown without looking it up again.
   */
  @NonNull
  public final LinearLayout badgeTextContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private CommonTitleMultilineTextBadgeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView badgeText, @NonNull LinearLayout badgeTextContainer,
      @NonNull ImageView image, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.badgeTextContainer = badgeTextContainer;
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
  public static CommonTitleMultilineTextBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleMultilineTextBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false uses it only for layout params; the view is attached
    // below when attachToParent is true, which in turn requires parent to be non-null.
    View root = inflater.inflate(R.layout.common_title_multiline_text_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleMultilineTextBadgeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checks run in the order badgeText, badgeTextContainer, image, text, title; for example, a
      // layout lacking both image and title reports image, since its check runs earlier.
      TextView badgeText = ViewBindings.findChildViewById(rootView, R.id.badgeText);
      if (badgeText == null) {
        id = R.id.badgeText;
        break missingId;
      }
      LinearLayout badgeTextContainer = ViewBindings.findChildViewById(rootView, R.id.badgeTextContainer);
      if (badgeTextContainer == null) {
        id = R.id.badgeTextContainer;
        break missingId;
      }
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }
      TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        id = R.id.text;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // bind expects the root to be a LinearLayout; any other root type makes this cast throw
      // ClassCastException even when all five children were found.
      return new CommonTitleMultilineTextBadgeBinding((LinearLayout) rootView, badgeText,
          badgeTextContainer, image, text, title);
    }
    // The id held here belongs to whichever of the five lookups failed first, and is converted to
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
