/*
 * Binds the row_search_context layout. inflate builds the view tree, bind pulls six children out
 * of it by id, and the private constructor stores them as final fields beside the LinearLayout
 * root. A binding exists only once all six are found; otherwise bind throws before any instance is
 * made. Callers then read the fields directly and use getRoot to place the row.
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

public final class RowSearchContextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rowSearchContextImage;

  @NonNull
  public final TextView rowSearchContextLocation;

  @NonNull
  public final TextView rowSearchContextMessage;

  @NonNull
  public final TextView rowSearchContextQuery;

  @NonNull
  public final TextView rowSearchContextTitle;

  /**
   * Declared as LinearLayout, so the view that bind finds under this id must be one, or the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rowSearchContextTopContainer;

  private RowSearchContextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView rowSearchContextImage, @NonNull TextView rowSearchContextLocation,
      @NonNull TextView rowSearchContextMessage, @NonNull TextView rowSearchContextQuery,
      @NonNull TextView rowSearchContextTitle,
      @NonNull LinearLayout rowSearchContextTopContainer) {
    this.rootView = rootView;
    this.rowSearchContextImage = rowSearchContextImage;
    this.rowSearchContextLocation = rowSearchContextLocation;
    this.rowSearchContextMessage = rowSearchContextMessage;
    this.rowSearchContextQuery = rowSearchContextQuery;
    this.rowSearchContextTitle = rowSearchContextTitle;
    this.rowSearchContextTopContainer = rowSearchContextTopContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSearchContextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSearchContextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so the parent only shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.row_search_context, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSearchContextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks to the code after this block with id set to the failing view's id.
    // For example, if image and location are found but message is absent, id holds
    // R.id.row_search_context_message and the lookups for query, title and top container are
    // skipped.
    missingId: {
      id = R.id.row_search_context_image;
      ImageView rowSearchContextImage = ViewBindings.findChildViewById(rootView, id);
      if (rowSearchContextImage == null) {
        break missingId;
      }

      id = R.id.row_search_context_location;
      TextView rowSearchContextLocation = ViewBindings.findChildViewById(rootView, id);
      if (rowSearchContextLocation == null) {
        break missingId;
      }

      id = R.id.row_search_context_message;
      TextView rowSearchContextMessage = ViewBindings.findChildViewById(rootView, id);
      if (rowSearchContextMessage == null) {
        break missingId;
      }

      id = R.id.row_search_context_query;
      TextView rowSearchContextQuery = ViewBindings.findChildViewById(rootView, id);
      if (rowSearchContextQuery == null) {
        break missingId;
      }

      id = R.id.row_search_context_title;
      TextView rowSearchContextTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowSearchContextTitle == null) {
        break missingId;
      }

      id = R.id.row_search_context_top_container;
      LinearLayout rowSearchContextTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowSearchContextTopContainer == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout.
      return new RowSearchContextBinding((LinearLayout) rootView, rowSearchContextImage,
          rowSearchContextLocation, rowSearchContextMessage, rowSearchContextQuery,
          rowSearchContextTitle, rowSearchContextTopContainer);
    }
    // Only reached through a break. The exception message carries the resource name of the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
