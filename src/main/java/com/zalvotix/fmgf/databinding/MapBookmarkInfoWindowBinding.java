/*
 * Wraps the map_bookmark_info_window layout: a LinearLayout root whose children include address,
 * checklist, cost-category, menu-item, name and notes TextViews, a notes ImageView, and three
 * LinearLayouts for dedicated, ratings and the notes container. inflate builds the tree and passes
 * its root to bind, which finds all ten children by id and throws if any is absent, so every
 * public field is non-null once an instance exists. The fields are final and set only by the
 * private constructor, and nothing here writes text or images into the views.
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

/**
 * Only bind creates instances, since the constructor is private, so each instance has passed all
 * ten id checks.
 */
public final class MapBookmarkInfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mapBookmarkInfoWindowAddress;

  @NonNull
  public final TextView mapBookmarkInfoWindowChecklist;

  @NonNull
  public final TextView mapBookmarkInfoWindowCostCategories;

  /**
   * Declared as LinearLayout, so the view with this id must be one; a different widget type fails
   * with ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final LinearLayout mapBookmarkInfoWindowDedicated;

  @NonNull
  public final TextView mapBookmarkInfoWindowMenuItems;

  @NonNull
  public final TextView mapBookmarkInfoWindowName;

  @NonNull
  public final LinearLayout mapBookmarkInfoWindowNotesContainer;

  @NonNull
  public final ImageView mapBookmarkInfoWindowNotesIcon;

  @NonNull
  public final TextView mapBookmarkInfoWindowNotesText;

  /**
   * Ratings is a LinearLayout rather than a rating widget, so individual rating views inside it
   * are not bound here.
   */
  @NonNull
  public final LinearLayout mapBookmarkInfoWindowRatings;

  private MapBookmarkInfoWindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mapBookmarkInfoWindowAddress,
      @NonNull TextView mapBookmarkInfoWindowChecklist,
      @NonNull TextView mapBookmarkInfoWindowCostCategories,
      @NonNull LinearLayout mapBookmarkInfoWindowDedicated,
      @NonNull TextView mapBookmarkInfoWindowMenuItems, @NonNull TextView mapBookmarkInfoWindowName,
      @NonNull LinearLayout mapBookmarkInfoWindowNotesContainer,
      @NonNull ImageView mapBookmarkInfoWindowNotesIcon,
      @NonNull TextView mapBookmarkInfoWindowNotesText,
      @NonNull LinearLayout mapBookmarkInfoWindowRatings) {
    this.rootView = rootView;
    this.mapBookmarkInfoWindowAddress = mapBookmarkInfoWindowAddress;
    this.mapBookmarkInfoWindowChecklist = mapBookmarkInfoWindowChecklist;
    this.mapBookmarkInfoWindowCostCategories = mapBookmarkInfoWindowCostCategories;
    this.mapBookmarkInfoWindowDedicated = mapBookmarkInfoWindowDedicated;
    this.mapBookmarkInfoWindowMenuItems = mapBookmarkInfoWindowMenuItems;
    this.mapBookmarkInfoWindowName = mapBookmarkInfoWindowName;
    this.mapBookmarkInfoWindowNotesContainer = mapBookmarkInfoWindowNotesContainer;
    this.mapBookmarkInfoWindowNotesIcon = mapBookmarkInfoWindowNotesIcon;
    this.mapBookmarkInfoWindowNotesText = mapBookmarkInfoWindowNotesText;
    this.mapBookmarkInfoWindowRatings = mapBookmarkInfoWindowRatings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapBookmarkInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapBookmarkInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the next step, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.map_bookmark_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapBookmarkInfoWindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ten lookups run in this fixed order and stop at the first null; id still holds that id,
    // so with name and ratings both missing the error names only name.
    missingId: {
      id = R.id.map_bookmark_info_window_address;
      TextView mapBookmarkInfoWindowAddress = ViewBindings.findChildViewById(rootView, id);
      if (mapBookmarkInfoWindowAddress == null) {
        break missingId;
      }

      id = R.id.map_bookmark_info_window_checklist;
      TextView mapBookmarkInfoWindowChecklist = ViewBindings.findChildViewById(rootView, id);
      if (mapBookmarkInfoWindowChecklist == null) {
        break missingId;
      }

      id = R.id.map_bookmark_info_window_cost_categories;
      TextView mapBookmarkInfoWindowCostCategories = ViewBindings.findChildViewById(rootView, id);
      if (mapBookmarkInfoWindowCostCategories == null) {
        break missingId;
      }

      id = R.id.map_bookmark_info_window_dedicated;
      LinearLayout mapBookmarkInfoWindowDedicated = ViewBindings.findChildViewById(rootView, id);
      if (mapBookmarkInfoWindowDedicated == null) {
        break missingId;
      }

      id = R.id.map_bookmark_info_window_menu_items;
      TextView mapBookmarkInfoWindowMenuItems = ViewBindings.findChildViewById(rootView, id);
      if (mapBookmarkInfoWindowMenuItems == null) {
        break missingId;
      }

      id = R.id.map_bookmark_info_window_name;
      TextView mapBookmarkInfoWindowName = ViewBindings.findChildViewById(rootView, id);
      if (mapBookmarkInfoWindowName == null) {
        break missingId;
      }

      id = R.id.map_bookmark_info_window_notes_container;
      LinearLayout mapBookmarkInfoWindowNotesContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapBookmarkInfoWindowNotesContainer == null) {
        break missingId;
      }

      id = R.id.map_bookmark_info_window_notes_icon;
      ImageView mapBookmarkInfoWindowNotesIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapBookmarkInfoWindowNotesIcon == null) {
        break missingId;
      }

      id = R.id.map_bookmark_info_window_notes_text;
      TextView mapBookmarkInfoWindowNotesText = ViewBindings.findChildViewById(rootView, id);
      if (mapBookmarkInfoWindowNotesText == null) {
        break missingId;
      }

      id = R.id.map_bookmark_info_window_ratings;
      LinearLayout mapBookmarkInfoWindowRatings = ViewBindings.findChildViewById(rootView, id);
      if (mapBookmarkInfoWindowRatings == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even after every
      // child was found.
      return new MapBookmarkInfoWindowBinding((LinearLayout) rootView, mapBookmarkInfoWindowAddress,
          mapBookmarkInfoWindowChecklist, mapBookmarkInfoWindowCostCategories,
          mapBookmarkInfoWindowDedicated, mapBookmarkInfoWindowMenuItems, mapBookmarkInfoWindowName,
          mapBookmarkInfoWindowNotesContainer, mapBookmarkInfoWindowNotesIcon,
          mapBookmarkInfoWindowNotesText, mapBookmarkInfoWindowRatings);
    }
    // getResourceName turns the failing int id back into its "package:type/entry" name, e.g.
    // "com.zalvotix.fmgf:id/map_bookmark_info_window_notes_icon", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
