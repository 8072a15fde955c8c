/*
 * Binds the activity_search layout: a RelativeLayout root with a header, two text fields and the
 * app's own MyRecyclerView. Callers inflate through this class or bind an existing tree. bind
 * requires all four children and throws, naming the first one missing, when any lookup returns
 * null.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.MyRecyclerView;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout searchHeader;

  @NonNull
  public final EditText searchLocation;

  @NonNull
  public final EditText searchQuery;

  /**
   * Typed as the app's MyRecyclerView, so the view with this id in the layout must be of that
   * class for the assignment in bind to succeed.
   */
  @NonNull
  public final MyRecyclerView searchRecyclerView;

  private ActivitySearchBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout searchHeader, @NonNull EditText searchLocation,
      @NonNull EditText searchQuery, @NonNull MyRecyclerView searchRecyclerView) {
    this.rootView = rootView;
    this.searchHeader = searchHeader;
    this.searchLocation = searchLocation;
    this.searchQuery = searchQuery;
    this.searchRecyclerView = searchRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the inflater return the layout root that bind needs. Attaching
    // afterwards requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    // Lookup order is header, location, query, then the list view. When several are absent, the
    // earliest in this order is the one reported.
    missingId: {
      id = R.id.search_header;
      LinearLayout searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      id = R.id.search_location;
      EditText searchLocation = ViewBindings.findChildViewById(rootView, id);
      if (searchLocation == null) {
        break missingId;
      }

      id = R.id.search_query;
      EditText searchQuery = ViewBindings.findChildViewById(rootView, id);
      if (searchQuery == null) {
        break missingId;
      }

      id = R.id.search_recycler_view;
      MyRecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found. A root that is not a
      // RelativeLayout therefore fails at this point with ClassCastException.
      return new ActivitySearchBinding((RelativeLayout) rootView, searchHeader, searchLocation,
          searchQuery, searchRecyclerView);
    }
    // id is never left unset on this path, because each lookup assigns it before it runs. If only
    // the query field is absent, id is R.id.search_query.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
