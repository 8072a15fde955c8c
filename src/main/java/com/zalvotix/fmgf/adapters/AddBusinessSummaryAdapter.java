/*
 * Builds a summary list of a new business's entered details from an AddBusinessContext. All rows
 * are created in the constructor by calling addSectionHeader and addRow in sequence: name,
 * address, rating with review and celiac flag, then tags. Null text fields become empty strings,
 * and tapping a row does nothing.
 */
package com.zalvotix.fmgf.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import kotlin.jvm.internal.Intrinsics;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.context.AddBusinessContext;

import java.util.Set;

public final class AddBusinessSummaryAdapter extends MyBaseAdapter {

    public AddBusinessSummaryAdapter(Context context, AddBusinessContext addBusinessContext) {
        super(context);

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(addBusinessContext, "addBusinessContext");

        addSectionHeader("Business Name");
        String name = addBusinessContext.getName();
        addRow(getTextView(name != null ? name : ""));

        addSectionHeader("Address");
        String address = addBusinessContext.getAddress();
        addRow(getTextView(address != null ? address : ""));

        addSectionHeader("Rating and Review");
        View ratingView = inflate(R.layout.row_add_business_rating);
        RatingBar ratingBar = (RatingBar) ratingView.findViewById(R.id.row_add_business_rating);
        Intrinsics.checkExpressionValueIsNotNull(ratingBar, "ratingBar");
        Integer addBusinessRating = addBusinessContext.getRating();
        // A null rating shows as zero stars.
        ratingBar.setRating(addBusinessRating != null ? addBusinessRating.intValue() : 0);
        addRow(ratingView);

        String reviewText = addBusinessContext.getReview();
        addRow(getTextView(reviewText != null ? reviewText : ""));

        Boolean celiacFriendly = addBusinessContext.getCeliacFriendly();

        // The celiac row appears only when the flag was answered; null leaves it out instead of
        // showing "No".
        if (celiacFriendly != null) {
            addRow(getTextView("Celiac friendly: " + (celiacFriendly ? "Yes" : "No")));
        }

        addSectionHeader("Categories and Features");
        // isEmpty is called directly, so getTagNames must not return null.
        Set<String> tags = addBusinessContext.getTagNames();

        // Tags such as Bakery and Cafe join to "Bakery, Cafe", in the set's iteration order; an
        // empty set shows "None selected".
        String tagsTxt = !tags.isEmpty() ?
                TextUtils.join(", ", tags) :
                "None selected";

        addRow(getTextView(tagsTxt));
    }

    @Override
    public void rowTapped(int position) {
        // do nothing
    }
}
