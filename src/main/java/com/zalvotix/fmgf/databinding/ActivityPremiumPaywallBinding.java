/*
 * Binds the activity_premium_paywall layout, whose RelativeLayout root holds a button, its
 * container, a scroll view and three text views. inflate creates the tree and hands its root to
 * bind; bind can also be applied to an existing tree. bind resolves the six children in a fixed
 * order and throws on the first absent one, so an instance either has all six references or is
 * never created.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class ActivityPremiumPaywallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button premiumPaywallButton;

  @NonNull
  public final LinearLayout premiumPaywallButtonContainer;

  @NonNull
  public final ScrollView premiumPaywallContentScrollview;

  @NonNull
  public final TextView premiumPaywallStoreAnnualInfo;

  @NonNull
  public final TextView premiumPaywallStoreInfoTrial;

  @NonNull
  public final TextView premiumPaywallStoreMonthlyInfo;

  /**
   * Private, so every instance comes from bind, after all six lookups have returned non-null
   * views.
   */
  private ActivityPremiumPaywallBinding(@NonNull RelativeLayout rootView,
      @NonNull Button premiumPaywallButton,
      @NonNull LinearLayout premiumPaywallButtonContainer,
      @NonNull ScrollView premiumPaywallContentScrollview,
      @NonNull TextView premiumPaywallStoreAnnualInfo,
      @NonNull TextView premiumPaywallStoreInfoTrial,
      @NonNull TextView premiumPaywallStoreMonthlyInfo) {
    this.rootView = rootView;
    this.premiumPaywallButton = premiumPaywallButton;
    this.premiumPaywallButtonContainer = premiumPaywallButtonContainer;
    this.premiumPaywallContentScrollview = premiumPaywallContentScrollview;
    this.premiumPaywallStoreAnnualInfo = premiumPaywallStoreAnnualInfo;
    this.premiumPaywallStoreInfoTrial = premiumPaywallStoreInfoTrial;
    this.premiumPaywallStoreMonthlyInfo = premiumPaywallStoreMonthlyInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the result as this layout's root rather than the parent, while the
    // parent, if any, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_premium_paywall, parent, false);
    // If attachToParent is true, parent must not be null; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumPaywallBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    // Lookups run in declaration order. If several views are absent, only the first in this order
    // is reported.
    missingId: {
      id = R.id.premium_paywall_button;
      Button premiumPaywallButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumPaywallButton == null) {
        break missingId;
      }

      // The container is resolved as its own required view, separate from the button it holds.
      // Both must be in the tree.
      id = R.id.premium_paywall_button_container;
      LinearLayout premiumPaywallButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (premiumPaywallButtonContainer == null) {
        break missingId;
      }

      id = R.id.premium_paywall_content_scrollview;
      ScrollView premiumPaywallContentScrollview = ViewBindings.findChildViewById(rootView, id);
      if (premiumPaywallContentScrollview == null) {
        break missingId;
      }

      id = R.id.premium_paywall_store_annual_info;
      TextView premiumPaywallStoreAnnualInfo = ViewBindings.findChildViewById(rootView, id);
      if (premiumPaywallStoreAnnualInfo == null) {
        break missingId;
      }

      id = R.id.premium_paywall_store_info_trial;
      TextView premiumPaywallStoreInfoTrial = ViewBindings.findChildViewById(rootView, id);
      if (premiumPaywallStoreInfoTrial == null) {
        break missingId;
      }

      id = R.id.premium_paywall_store_monthly_info;
      TextView premiumPaywallStoreMonthlyInfo = ViewBindings.findChildViewById(rootView, id);
      if (premiumPaywallStoreMonthlyInfo == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a RelativeLayout
      // fails here with ClassCastException rather than reaching the missing-id path.
      return new ActivityPremiumPaywallBinding((RelativeLayout) rootView, premiumPaywallButton,
          premiumPaywallButtonContainer, premiumPaywallContentScrollview,
          premiumPaywallStoreAnnualInfo, premiumPaywallStoreInfoTrial,
          premiumPaywallStoreMonthlyInfo);
    }
    // id holds the value set just before the failed lookup. For example, if the annual and trial
    // text views exist but the monthly one does not, the message names
    // premium_paywall_store_monthly_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
