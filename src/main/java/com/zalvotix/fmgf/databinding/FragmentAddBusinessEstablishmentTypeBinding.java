/*
 * Binds the fragment_add_business_establishment_type layout, exposing a description TextView, a
 * next Button and a MyRecyclerView under a LinearLayout root. Both inflate overloads inflate the
 * layout and pass the root to bind, which looks the three children up in order: description, next
 * button, recycler view. The first lookup that returns null stops the search, and its id becomes a
 * resource name in the thrown NullPointerException. When all three are found, the private
 * constructor stores them in final fields.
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

public final class FragmentAddBusinessEstablishmentTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addBusinessEstablishmentTypeDescription;

  @NonNull
  public final Button addBusinessEstablishmentTypeStepNextButton;

  @NonNull
  public final MyRecyclerView myRecyclerView;

  private FragmentAddBusinessEstablishmentTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addBusinessEstablishmentTypeDescription,
      @NonNull Button addBusinessEstablishmentTypeStepNextButton,
      @NonNull MyRecyclerView myRecyclerView) {
    this.rootView = rootView;
    this.addBusinessEstablishmentTypeDescription = addBusinessEstablishmentTypeDescription;
    this.addBusinessEstablishmentTypeStepNextButton = addBusinessEstablishmentTypeStepNextButton;
    this.myRecyclerView = myRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBusinessEstablishmentTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no parent-derived layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBusinessEstablishmentTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. Passing false here makes the returned view
    // the layout's root, which bind needs, and the attach is done separately.
    View root = inflater.inflate(R.layout.fragment_add_business_establishment_type, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBusinessEstablishmentTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_business_establishment_type_description;
      TextView addBusinessEstablishmentTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessEstablishmentTypeDescription == null) {
        break missingId;
      }

      id = R.id.add_business_establishment_type_step_next_button;
      Button addBusinessEstablishmentTypeStepNextButton = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessEstablishmentTypeStepNextButton == null) {
        break missingId;
      }

      // For example, if the description and button are found but the list is not, id is left at
      // R.id.myRecyclerView and the message names that id.
      id = R.id.myRecyclerView;
      MyRecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout root is not a LinearLayout.
      return new FragmentAddBusinessEstablishmentTypeBinding((LinearLayout) rootView,
          addBusinessEstablishmentTypeDescription, addBusinessEstablishmentTypeStepNextButton,
          myRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
