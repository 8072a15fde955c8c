/*
 * Binds the activity_fmgf_webview layout, whose ConstraintLayout root contains a single required
 * WebView. inflate builds the tree and delegates to bind; bind can also wrap a tree inflated
 * elsewhere.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class ActivityFmgfWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView fmgfWebview;

  private ActivityFmgfWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView fmgfWebview) {
    this.rootView = rootView;
    this.fmgfWebview = fmgfWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFmgfWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFmgfWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return this layout's root, and bind needs that root. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_fmgf_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFmgfWebviewBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.fmgf_webview;
      WebView fmgfWebview = ViewBindings.findChildViewById(rootView, id);
      if (fmgfWebview == null) {
        break missingId;
      }

      // The root is cast only here, after the WebView lookup. A root of another type therefore
      // gets past the lookup and then fails with ClassCastException.
      return new ActivityFmgfWebviewBinding((ConstraintLayout) rootView, fmgfWebview);
    }
    // Reached only when the WebView lookup returns null, so the message always names fmgf_webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
