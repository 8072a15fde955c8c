/*
 * Inflates or wraps a news item row layout with a LinearLayout root and five child views: four
 * TextViews for date, source, text and title, and one ImageView. All are exposed as public fields.
 * Both inflate overloads funnel into bind, which looks up the five ids one after another. bind
 * constructs the binding only when every view is found, and otherwise throws a
 * NullPointerException naming the first id in its order that could not be found.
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

public final class RowNewsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowNewsItemDate;

  @NonNull
  public final ImageView rowNewsItemImage;

  @NonNull
  public final TextView rowNewsItemSource;

  @NonNull
  public final TextView rowNewsItemText;

  @NonNull
  public final TextView rowNewsItemTitle;

  /**
   * Private, so bind is the only caller, and it reaches this point only after all five lookups
   * have succeeded.
   */
  private RowNewsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView rowNewsItemDate,
      @NonNull ImageView rowNewsItemImage, @NonNull TextView rowNewsItemSource,
      @NonNull TextView rowNewsItemText, @NonNull TextView rowNewsItemTitle) {
    this.rootView = rootView;
    this.rowNewsItemDate = rowNewsItemDate;
    this.rowNewsItemImage = rowNewsItemImage;
    this.rowNewsItemSource = rowNewsItemSource;
    this.rowNewsItemText = rowNewsItemText;
    this.rowNewsItemTitle = rowNewsItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the row root instead of the parent. A non-null parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.row_news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNewsItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is then reported.
    int id;
    // Lookups run date, image, source, text, title. If date and image are found but source is not,
    // the break leaves id at R.id.row_news_item_source, and the text and title are never searched.
    missingId: {
      id = R.id.row_news_item_date;
      TextView rowNewsItemDate = ViewBindings.findChildViewById(rootView, id);
      if (rowNewsItemDate == null) {
        break missingId;
      }

      id = R.id.row_news_item_image;
      ImageView rowNewsItemImage = ViewBindings.findChildViewById(rootView, id);
      if (rowNewsItemImage == null) {
        break missingId;
      }

      id = R.id.row_news_item_source;
      TextView rowNewsItemSource = ViewBindings.findChildViewById(rootView, id);
      if (rowNewsItemSource == null) {
        break missingId;
      }

      id = R.id.row_news_item_text;
      TextView rowNewsItemText = ViewBindings.findChildViewById(rootView, id);
      if (rowNewsItemText == null) {
        break missingId;
      }

      id = R.id.row_news_item_title;
      TextView rowNewsItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowNewsItemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all five
      // views were found.
      return new RowNewsItemBinding((LinearLayout) rootView, rowNewsItemDate, rowNewsItemImage,
          rowNewsItemSource, rowNewsItemText, rowNewsItemTitle);
    }
    // The resource name comes in the package:type/entry form that Resources.getResourceName
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
