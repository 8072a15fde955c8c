/*
 * Binds the activity_sign_in layout, which has a LinearLayout root, a progress bar, two text
 * fields and two buttons. Both inflate overloads build the tree and delegate to bind. bind looks
 * up the five children in a fixed order and throws on the first absent one, so callers can use
 * every field without null checks.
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

public final class ActivitySignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The id horizontal_progress_bar is also looked up by the sign-up binding. Each binding resolves
   * it only within its own root.
   */
  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final EditText signInEmail;

  @NonNull
  public final Button signInForgotPasswordButton;

  @NonNull
  public final EditText signInPassword;

  private ActivitySignInBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar horizontalProgressBar, @NonNull Button signInButton,
      @NonNull EditText signInEmail, @NonNull Button signInForgotPasswordButton,
      @NonNull EditText signInPassword) {
    this.rootView = rootView;
    this.horizontalProgressBar = horizontalProgressBar;
    this.signInButton = signInButton;
    this.signInEmail = signInEmail;
    this.signInForgotPasswordButton = signInForgotPasswordButton;
    this.signInPassword = signInPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag means the call returns the layout's own root, not the parent; only then is
    // the root attached, if the caller asked for it. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      // The progress bar is checked first. If it and a later field are both absent, the error
      // names the progress bar.
      id = R.id.horizontal_progress_bar;
      ProgressBar horizontalProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_in_email;
      EditText signInEmail = ViewBindings.findChildViewById(rootView, id);
      if (signInEmail == null) {
        break missingId;
      }

      id = R.id.sign_in_forgot_password_button;
      Button signInForgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (signInForgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.sign_in_password;
      EditText signInPassword = ViewBindings.findChildViewById(rootView, id);
      if (signInPassword == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups succeed, so a root of the
      // wrong type throws ClassCastException here.
      return new ActivitySignInBinding((LinearLayout) rootView, horizontalProgressBar, signInButton,
          signInEmail, signInForgotPasswordButton, signInPassword);
    }
    // For example, if the email field and both buttons are present but the password field is not,
    // id is R.id.sign_in_password, which is the last assignment before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
