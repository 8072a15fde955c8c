/*
 * Binds the name text and the rating bar of the row_business_ref_minimal layout to final fields.
 * Both inflate overloads inflate the row and pass its root to bind, which looks up the name and
 * then the rating and builds the binding only when both exist. A missing child stops with an
 * exception naming its resource.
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

public final class RowBusinessRefMinimalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowBusinessRefMinimalName;

  @NonNull
  public final RatingBar rowBusinessRefMinimalRating;

  private RowBusinessRefMinimalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowBusinessRefMinimalName,
      @NonNull RatingBar rowBusinessRefMinimalRating) {
    this.rootView = rootView;
    this.rowBusinessRefMinimalName = rowBusinessRefMinimalName;
    this.rowBusinessRefMinimalRating = rowBusinessRefMinimalRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBusinessRefMinimalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the row stays detached without container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBusinessRefMinimalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params; the return value is the row, since
    // attachToRoot is false.
    View root = inflater.inflate(R.layout.row_business_ref_minimal, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation, so bind still receives the row's own root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBusinessRefMinimalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.row_business_ref_minimal_name;
      // The name is checked before the rating, so it is the id reported when both are missing.
      TextView rowBusinessRefMinimalName = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessRefMinimalName == null) {
        break missingId;
      }

      id = R.id.row_business_ref_minimal_rating;
      // A view with this id that is not a RatingBar throws ClassCastException at this assignment
      // rather than breaking out.
      RatingBar rowBusinessRefMinimalRating = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessRefMinimalRating == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root must be a LinearLayout for the cast to
      // pass.
      return new RowBusinessRefMinimalBinding((LinearLayout) rootView, rowBusinessRefMinimalName,
          rowBusinessRefMinimalRating);
    }
    // The numeric id left by the failed step becomes its full resource name in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
