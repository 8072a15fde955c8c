/*
 * Builds one review sub-rating as a child of this LinearLayout, picking one of four generated
 * layouts by the rating's style (overall or safety) and size (normal or small). Each branch
 * inflates its binding, then passes its rating bar and label to show(), so all four are filled the
 * same way; the layouts differ only in look.
 */
package com.zalvotix.fmgf.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.zalvotix.fmgf.databinding.OverallRatingNormalBinding
import com.zalvotix.fmgf.databinding.OverallRatingSmallBinding
import com.zalvotix.fmgf.databinding.SafetyRatingNormalBinding
import com.zalvotix.fmgf.databinding.SafetyRatingSmallBinding

/**
 * One rating of a review (safety, taste, variety): the bar in the rating's style and size, with
 * its label beside it.
 */
class ReviewRatingDisplayView(context: Context, typedRating: TypedReviewRating) : LinearLayout(context) {

    init {
        // The inflater comes from the view's own context, so the layouts take that context's
        // theme.
        val inflater = LayoutInflater.from(context)
        when (typedRating.type) {
            ReviewRatingType.OVERALL -> when (typedRating.size) {
                // Passing this with attachToRoot true adds the inflated layout as a child right
                // away; the returned binding is used only to reach its views.
                ReviewRatingSize.NORMAL -> OverallRatingNormalBinding.inflate(inflater, this, true)
                    .let { show(it.rating, it.label, typedRating) }
                ReviewRatingSize.SMALL -> OverallRatingSmallBinding.inflate(inflater, this, true)
                    .let { show(it.rating, it.label, typedRating) }
            }
            ReviewRatingType.SAFETY -> when (typedRating.size) {
                ReviewRatingSize.NORMAL -> SafetyRatingNormalBinding.inflate(inflater, this, true)
                    .let { show(it.rating, it.label, typedRating) }
                ReviewRatingSize.SMALL -> SafetyRatingSmallBinding.inflate(inflater, this, true)
                    .let { show(it.rating, it.label, typedRating) }
            }
        }
    }

    /**
     * Same for all four layouts; the Int rating becomes a Float, e.g. 4 becomes 4.0f, so the bar
     * fills four of its steps.
     */
    private fun show(bar: RatingBar, labelView: TextView, typedRating: TypedReviewRating) {
        bar.rating = typedRating.rating.toFloat()
        labelView.text = typedRating.label
    }
}
