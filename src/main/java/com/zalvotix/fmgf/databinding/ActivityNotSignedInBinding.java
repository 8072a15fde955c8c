/*
 * Binds the activity_not_signed_in layout, which has a LinearLayout root and three required
 * buttons. Both inflate overloads end in bind. bind looks the buttons up in declaration order and
 * stops at the first one that is absent, so a partly filled instance never exists.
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

public final class ActivityNotSignedInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button notSignedInGoogleButton;

  @NonNull
  public final Button notSignedInSignInButton;

  @NonNull
  public final Button notSignedInSignUpButton;

  private ActivityNotSignedInBinding(@NonNull LinearLayout rootView,
      @NonNull Button notSignedInGoogleButton, @NonNull Button notSignedInSignInButton,
      @NonNull Button notSignedInSignUpButton) {
    this.rootView = rootView;
    this.notSignedInGoogleButton = notSignedInGoogleButton;
    this.notSignedInSignInButton = notSignedInSignInButton;
    this.notSignedInSignUpButton = notSignedInSignUpButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotSignedInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotSignedInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's root, which is what bind must
    // receive. The manual addView that follows needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_not_signed_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotSignedInBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    // Each lookup overwrites id before it runs, so at any break id names exactly the button that
    // was not found, and the earlier ones are known to be present.
    missingId: {
      id = R.id.not_signed_in_google_button;
      Button notSignedInGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (notSignedInGoogleButton == null) {
        break missingId;
      }

      id = R.id.not_signed_in_sign_in_button;
      Button notSignedInSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (notSignedInSignInButton == null) {
        break missingId;
      }

      id = R.id.not_signed_in_sign_up_button;
      Button notSignedInSignUpButton = ViewBindings.findChildViewById(rootView, id);
      if (notSignedInSignUpButton == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all three buttons are found, so a root of the
      // wrong type fails here with ClassCastException.
      return new ActivityNotSignedInBinding((LinearLayout) rootView, notSignedInGoogleButton,
          notSignedInSignInButton, notSignedInSignUpButton);
    }
    // For example, if the Google and sign-in buttons exist but the sign-up button does not, id is
    // R.id.not_signed_in_sign_up_button when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
