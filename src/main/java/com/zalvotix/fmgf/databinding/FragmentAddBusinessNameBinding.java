/*
 * Binds the fragment_add_business_name layout, exposing a nearby label TextView, an input
 * EditText, a next Button and a MyRecyclerView under a LinearLayout root. Either inflate overload
 * inflates the layout and delegates to bind, which looks up the four children by id in order:
 * label, input, next button, recycler view. The first null result breaks out with its id, which is
 * resolved to a resource name and thrown as a NullPointerException. Only when all four are found
 * does the private constructor store them in final fields.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.MyRecyclerView;

public final class FragmentAddBusinessNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addBusinessNameNearbyLabel;

  @NonNull
  public final EditText addBusinessNameStepInput;

  @NonNull
  public final Button addBusinessNameStepNextButton;

  @NonNull
  public final MyRecyclerView myRecyclerView;

  private FragmentAddBusinessNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addBusinessNameNearbyLabel,
      @NonNull EditText addBusinessNameStepInput, @NonNull Button addBusinessNameStepNextButton,
      @NonNull MyRecyclerView myRecyclerView) {
    this.rootView = rootView;
    this.addBusinessNameNearbyLabel = addBusinessNameNearbyLabel;
    this.addBusinessNameStepInput = addBusinessNameStepInput;
    this.addBusinessNameStepNextButton = addBusinessNameStepNextButton;
    this.myRecyclerView = myRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBusinessNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBusinessNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_business_name, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since this runs only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBusinessNameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_business_name_nearby_label;
      TextView addBusinessNameNearbyLabel = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessNameNearbyLabel == null) {
        break missingId;
      }

      // The EditText type is enforced when the generic lookup's result is assigned, so a view of
      // another class under this id throws a ClassCastException rather than breaking out.
      id = R.id.add_business_name_step_input;
      EditText addBusinessNameStepInput = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessNameStepInput == null) {
        break missingId;
      }

      id = R.id.add_business_name_step_next_button;
      Button addBusinessNameStepNextButton = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessNameStepNextButton == null) {
        break missingId;
      }

      id = R.id.myRecyclerView;
      MyRecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a LinearLayout.
      return new FragmentAddBusinessNameBinding((LinearLayout) rootView,
          addBusinessNameNearbyLabel, addBusinessNameStepInput, addBusinessNameStepNextButton,
          myRecyclerView);
    }
    // For example, if the label and input are found but the next button is missing, id is left at
    // R.id.add_business_name_step_next_button and the message names that button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
