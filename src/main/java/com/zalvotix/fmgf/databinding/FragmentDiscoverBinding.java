/*
 * Gives typed access to the fragment_discover layout: a categories LinearLayout, a MyRecyclerView
 * and a SwipeRefreshLayout under a LinearLayout root. inflate builds the view tree and passes the
 * root to bind. bind resolves the three children by ID in declaration order and throws a
 * NullPointerException naming the first missing one.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.MyRecyclerView;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only a reference to the container; the binding itself adds nothing to it.
   */
  @NonNull
  public final LinearLayout discoverCategoriesContainer;

  @NonNull
  public final MyRecyclerView myRecyclerView;

  @NonNull
  public final SwipeRefreshLayout mySwipeRefreshLayout;

  private FragmentDiscoverBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout discoverCategoriesContainer,
      @NonNull MyRecyclerView myRecyclerView,
      @NonNull SwipeRefreshLayout mySwipeRefreshLayout) {
    this.rootView = rootView;
    this.discoverCategoriesContainer = discoverCategoriesContainer;
    this.myRecyclerView = myRecyclerView;
    this.mySwipeRefreshLayout = mySwipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; the manual addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID first, so a break leaves id naming the view that was not found.
    missingId: {
      // Checked first, so a layout lacking both this container and the recycler reports
      // discover_categories_container.
      id = R.id.discover_categories_container;
      LinearLayout discoverCategoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (discoverCategoriesContainer == null) {
        break missingId;
      }

      id = R.id.myRecyclerView;
      MyRecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      id = R.id.mySwipeRefreshLayout;
      SwipeRefreshLayout mySwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mySwipeRefreshLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentDiscoverBinding((LinearLayout) rootView, discoverCategoriesContainer,
          myRecyclerView, mySwipeRefreshLayout);
    }
    // Converts the failed ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
