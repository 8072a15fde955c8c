/*
 * Binds the fragment_add_business_gluten_free_features layout, a LinearLayout root with a
 * description TextView, a next Button and a MyRecyclerView. inflate loads the layout and hands its
 * root to bind, which resolves the description, then the next button, then the recycler view,
 * building the binding only when all three are present. A missing view yields a
 * NullPointerException whose message holds the resource name of the first id that failed. The
 * binding only holds view references, and they are fixed after construction.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.MyRecyclerView;

public final class FragmentAddBusinessGlutenFreeFeaturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addBusinessGlutenFreeFeaturesDescription;

  @NonNull
  public final Button addBusinessGlutenFreeFeaturesStepNextButton;

  @NonNull
  public final MyRecyclerView myRecyclerView;

  private FragmentAddBusinessGlutenFreeFeaturesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addBusinessGlutenFreeFeaturesDescription,
      @NonNull Button addBusinessGlutenFreeFeaturesStepNextButton,
      @NonNull MyRecyclerView myRecyclerView) {
    this.rootView = rootView;
    this.addBusinessGlutenFreeFeaturesDescription = addBusinessGlutenFreeFeaturesDescription;
    this.addBusinessGlutenFreeFeaturesStepNextButton = addBusinessGlutenFreeFeaturesStepNextButton;
    this.myRecyclerView = myRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBusinessGlutenFreeFeaturesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent, so the caller attaches the root itself if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBusinessGlutenFreeFeaturesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent-based layout params while
    // leaving the add step to the code below.
    View root = inflater.inflate(R.layout.fragment_add_business_gluten_free_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBusinessGlutenFreeFeaturesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The checks run in this order, so when several views are missing the error names the
      // earliest one, starting with the description.
      id = R.id.add_business_gluten_free_features_description;
      TextView addBusinessGlutenFreeFeaturesDescription = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessGlutenFreeFeaturesDescription == null) {
        break missingId;
      }

      id = R.id.add_business_gluten_free_features_step_next_button;
      Button addBusinessGlutenFreeFeaturesStepNextButton = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessGlutenFreeFeaturesStepNextButton == null) {
        break missingId;
      }

      id = R.id.myRecyclerView;
      MyRecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      return new FragmentAddBusinessGlutenFreeFeaturesBinding((LinearLayout) rootView,
          addBusinessGlutenFreeFeaturesDescription, addBusinessGlutenFreeFeaturesStepNextButton,
          myRecyclerView);
    }
    // id here is the last value assigned before the break, which is the failing lookup, converted
    // to a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
