/*
 * Binds the fragment_add_business_candidates layout, a LinearLayout root with a not-listed button
 * and a MyRecyclerView. inflate always ends in bind, which resolves the button first and the
 * recycler view second. If either is missing, bind throws a NullPointerException naming the first
 * id it cannot find instead of returning a partial binding.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.MyRecyclerView;

public final class FragmentAddBusinessCandidatesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addBusinessCandidatesStepNotListedButton;

  @NonNull
  public final MyRecyclerView myRecyclerView;

  private FragmentAddBusinessCandidatesBinding(@NonNull LinearLayout rootView,
      @NonNull Button addBusinessCandidatesStepNotListedButton,
      @NonNull MyRecyclerView myRecyclerView) {
    this.rootView = rootView;
    this.addBusinessCandidatesStepNotListedButton = addBusinessCandidatesStepNotListedButton;
    this.myRecyclerView = myRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBusinessCandidatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBusinessCandidatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but never attaches here. Attaching is left to the
    // check below, so bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_add_business_candidates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBusinessCandidatesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The button is looked up before the recycler view, so when both are absent the error names
      // this button's id.
      id = R.id.add_business_candidates_step_not_listed_button;
      Button addBusinessCandidatesStepNotListedButton = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessCandidatesStepNotListedButton == null) {
        break missingId;
      }

      id = R.id.myRecyclerView;
      MyRecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      return new FragmentAddBusinessCandidatesBinding((LinearLayout) rootView,
          addBusinessCandidatesStepNotListedButton, myRecyclerView);
    }
    // This is reached only through a break. getResourceName yields a package:type/entry string,
    // for example one ending in id/myRecyclerView when only the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
