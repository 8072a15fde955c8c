/*
 * Inflates one of four layouts into itself, chosen by the rating's type (overall or safety) and
 * size (normal or small). Each binding exposes a rating bar and a label, so every branch passes
 * both to show, which fills in the value and text. Everything is set in the constructor, and no
 * method here changes the rating afterwards.
 */
package com.zalvotix.fmgf.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.zalvotix.fmgf.api.data.LocalEstablishmentRatingSize
import com.zalvotix.fmgf.api.data.LocalEstablishmentRatingType
import com.zalvotix.fmgf.api.data.TypedLocalEstablishmentRating
import com.zalvotix.fmgf.databinding.OverallRatingNormalBinding
import com.zalvotix.fmgf.databinding.OverallRatingSmallBinding
import com.zalvotix.fmgf.databinding.SafetyRatingNormalBinding
import com.zalvotix.fmgf.databinding.SafetyRatingSmallBinding

/**
 * A place's rating: the bar (stars for overall, the safety style for safety) in the rating's size,
 * with its label beside it.
 */
class RatingDisplayView(context: Context, typedRating: TypedLocalEstablishmentRating) : LinearLayout(context) {

    init {
        val inflater = LayoutInflater.from(context)
        when (typedRating.type) {
            LocalEstablishmentRatingType.OVERALL -> when (typedRating.size) {
                // Inflating with attachToRoot true adds the layout as this LinearLayout's child,
                // and the binding is used only to reach its two views.
                LocalEstablishmentRatingSize.NORMAL -> OverallRatingNormalBinding.inflate(inflater, this, true)
                    .let { show(it.rating, it.label, typedRating) }
                LocalEstablishmentRatingSize.SMALL -> OverallRatingSmallBinding.inflate(inflater, this, true)
                    .let { show(it.rating, it.label, typedRating) }
            }
            LocalEstablishmentRatingType.SAFETY -> when (typedRating.size) {
                LocalEstablishmentRatingSize.NORMAL -> SafetyRatingNormalBinding.inflate(inflater, this, true)
                    .let { show(it.rating, it.label, typedRating) }
                LocalEstablishmentRatingSize.SMALL -> SafetyRatingSmallBinding.inflate(inflater, this, true)
                    .let { show(it.rating, it.label, typedRating) }
            }
        }
    }

    private fun show(bar: RatingBar, labelView: TextView, typedRating: TypedLocalEstablishmentRating) {
        // Converted with toFloat because RatingBar takes a Float.
        bar.rating = typedRating.rating.toFloat()
        labelView.text = typedRating.label
    }
}
