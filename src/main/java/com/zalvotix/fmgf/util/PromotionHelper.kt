/*
 * Builds one promotion row: it inflates the row layout, starts a Picasso load of the promo image
 * at a capped pixel size, fills the title and body text, and makes the inner layout neither
 * clickable nor focusable.
 */
package com.zalvotix.fmgf.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.Promo

class PromotionHelper(private val context: Context, private val inflater: LayoutInflater) {
    /**
     * The size is capped at 200 pixels: a dimension resolving to 300px yields 200, while 150px
     * stays 150.
     */
    private val promoImgPixels = Math.min(200, context.resources.getDimensionPixelSize(R.dimen.promo_image))
    fun getView(promo: Promo): View {
        // With a null parent, the root's layout_* attributes are not applied.
        val row = inflater.inflate(R.layout.row_promo, null)
        val rowLayout = row.findViewById(R.id.promo_row_layout) as LinearLayout

        // "=s<pixels>" asks the image server for a scaled version of the image
        val url = promo.imageUrl + "=s" + promoImgPixels
        val imgView = row.findViewById(R.id.promo_row_img) as ImageView
        Picasso.get().load(url).into(imgView)

        val titleView = row.findViewById(R.id.promo_row_title) as TextView
        titleView.setText(promo.title)

        val bodyView = row.findViewById(R.id.promo_row_text) as TextView
        bodyView.setText(promo.text)

        rowLayout.setClickable(false)
        rowLayout.setFocusable(false)

        return row
    }
}
