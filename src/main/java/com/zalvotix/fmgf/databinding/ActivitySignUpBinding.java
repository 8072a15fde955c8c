/*
 * Binds the activity_sign_up layout: a LinearLayout root holding a progress bar, a button and
 * three text fields. inflate creates the tree and passes its root to bind, and bind also accepts a
 * tree inflated elsewhere. bind resolves the five children in order and throws as soon as one is
 * absent, so an instance always has all five views.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class ActivitySignUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same id as the progress bar in the sign-in binding. The lookup is limited to this
   * binding's root, so the two do not collide.
   */
  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final EditText signUpEmail;

  @NonNull
  public final EditText signUpName;

  @NonNull
  public final EditText signUpPassword;

  private ActivitySignUpBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar horizontalProgressBar, @NonNull Button signUpButton,
      @NonNull EditText signUpEmail, @NonNull EditText signUpName, @NonNull EditText signUpPassword) {
    this.rootView = rootView;
    this.horizontalProgressBar = horizontalProgressBar;
    this.signUpButton = signUpButton;
    this.signUpEmail = signUpEmail;
    this.signUpName = signUpName;
    this.signUpPassword = signUpPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Without attaching, the inflater returns this layout's root for bind. The optional addView
    // afterwards fails if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignUpBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      // Checks run in declaration order: progress bar, button, email, name, password. Only the
      // first missing view is reported.
      id = R.id.horizontal_progress_bar;
      ProgressBar horizontalProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      Button signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.sign_up_email;
      EditText signUpEmail = ViewBindings.findChildViewById(rootView, id);
      if (signUpEmail == null) {
        break missingId;
      }

      id = R.id.sign_up_name;
      EditText signUpName = ViewBindings.findChildViewById(rootView, id);
      if (signUpName == null) {
        break missingId;
      }

      id = R.id.sign_up_password;
      EditText signUpPassword = ViewBindings.findChildViewById(rootView, id);
      if (signUpPassword == null) {
        break missingId;
      }

      // The root is cast last, after all children are found, so a non-LinearLayout root fails here
      // with ClassCastException rather than earlier.
      return new ActivitySignUpBinding((LinearLayout) rootView, horizontalProgressBar, signUpButton,
          signUpEmail, signUpName, signUpPassword);
    }
    // If the name field alone is absent, the first three lookups succeed and id is
    // R.id.sign_up_name, and that resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
