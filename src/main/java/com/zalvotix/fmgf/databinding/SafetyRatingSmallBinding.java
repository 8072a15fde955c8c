/*
 * Binds the safety_rating_small layout, a LinearLayout root with a TextView under id label and a
 * RatingBar under id rating. Both inflate overloads pass the new root to bind, which finds the two
 * children, throws for the first one absent, and otherwise builds the binding. Apart from the
 * layout it inflates, it matches SafetyRatingNormalBinding field for field, and the two share the
 * R.id.label and R.id.rating ids.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class SafetyRatingSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final RatingBar rating;

  private SafetyRatingSmallBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull RatingBar rating) {
    this.rootView = rootView;
    this.label = label;
    this.rating = rating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafetyRatingSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafetyRatingSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating safety_rating_small instead of safety_rating_normal is what sets this class apart.
    View root = inflater.inflate(R.layout.safety_rating_small, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafetyRatingSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is label then rating, so a layout missing both reports label, since the break
    // happens before rating is searched.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new SafetyRatingSmallBinding((LinearLayout) rootView, label, rating);
    }
    // Only reached after a break, and id holds the first missing view, whose resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
