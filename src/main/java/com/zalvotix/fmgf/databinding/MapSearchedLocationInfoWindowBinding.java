/*
 * Wraps the map_searched_location_info_window layout, a LinearLayout root with a title and a
 * subtitle TextView. inflate builds the tree and calls bind, which finds both children by id and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class MapSearchedLocationInfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mapSearchedLocationInfoWindowSubtitle;

  @NonNull
  public final TextView mapSearchedLocationInfoWindowTitle;

  private MapSearchedLocationInfoWindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mapSearchedLocationInfoWindowSubtitle,
      @NonNull TextView mapSearchedLocationInfoWindowTitle) {
    this.rootView = rootView;
    this.mapSearchedLocationInfoWindowSubtitle = mapSearchedLocationInfoWindowSubtitle;
    this.mapSearchedLocationInfoWindowTitle = mapSearchedLocationInfoWindowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSearchedLocationInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapSearchedLocationInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below, so the inflater uses parent only for layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.map_searched_location_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapSearchedLocationInfoWindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Subtitle is looked up before title, so if both are missing the error names the subtitle.
    missingId: {
      id = R.id.map_searched_location_info_window_subtitle;
      TextView mapSearchedLocationInfoWindowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mapSearchedLocationInfoWindowSubtitle == null) {
        break missingId;
      }

      id = R.id.map_searched_location_info_window_title;
      TextView mapSearchedLocationInfoWindowTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapSearchedLocationInfoWindowTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new MapSearchedLocationInfoWindowBinding((LinearLayout) rootView,
          mapSearchedLocationInfoWindowSubtitle, mapSearchedLocationInfoWindowTitle);
    }
    // id still holds the failing lookup's id, which getResourceName turns into a name like
    // "com.zalvotix.fmgf:id/map_searched_location_info_window_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
