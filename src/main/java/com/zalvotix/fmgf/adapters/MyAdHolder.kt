/*
 * Fills an ad row from an Ad and handles taps on it. A "text" ad shows a headline, body and
 * call-to-action in server-supplied colours, while an "image" ad hides those views. Any image is
 * scaled to fit the display and loaded with Picasso. Colour strings are hex without the leading
 * '#', and a missing or unparsable colour falls back to a fixed default. A tap opens the ad's
 * target according to targetType and then reports the click through MyApplication.ads.
 */
package com.zalvotix.fmgf.adapters

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvotix.fmgf.FMGFWebviewActivity
import com.zalvotix.fmgf.MainActivity
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.PremiumPaywallActivity
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.domain.Ad
import com.squareup.picasso.Picasso

class MyAdHolder(
        val v: View,
        private val displayWidth: Int,
        private val displayHeight: Int,
        val context: Context) : MyHolder(v) {
    private var ad: Ad? = null
    private val mText: TextView = v.findViewById(R.id.row_ad_text)
    private val mHeadline: TextView = v.findViewById(R.id.row_ad_headline)
    private val mBody: TextView = v.findViewById(R.id.row_ad_body)
    private val mCallToAction: TextView = v.findViewById(R.id.row_ad_call_to_action)
    private val mImage: ImageView = v.findViewById(R.id.row_ad_image)
    private val callToActionRadius = context.resources.getDimension(R.dimen.ad_call_to_action_radius)

    init {
        v.setOnClickListener(this)
    }

    fun bindAd(ad: Ad, context: Context) {
        this.ad = ad

        val type = ad.type

        // Every ad type gets a background colour, white when none is given.
        v.setBackgroundColor(getColor(ad.backgroundColor, Color.WHITE))
        if (type == "text") {
            mHeadline.text = ad.headline
            mBody.text = ad.body
            mCallToAction.text = ad.callToAction

            val textColor = getColor(ad.textColor, Color.BLACK)
            mHeadline.setTextColor(textColor)
            mBody.setTextColor(textColor)

            mCallToAction.setTextColor(getColor(ad.callToActionTextColor, Color.WHITE))

            mCallToAction.background = callToActionBackground(ad)

            mHeadline.visibility = View.VISIBLE
            mBody.visibility = View.VISIBLE
            // The call-to-action view is hidden when its text is null or blank, so no empty
            // coloured button is drawn.
            mCallToAction.visibility =
                    if (ad.callToAction.isNullOrBlank()) View.GONE else View.VISIBLE
        } else if (type == "image") {
            mHeadline.text = null
            mBody.text = null
            mCallToAction.text = null
            mHeadline.visibility = View.GONE
            mBody.visibility = View.GONE
            mCallToAction.visibility = View.GONE
        }

        val imageUrl = ad.imageUrl
        // Clearing the image first keeps a recycled row from showing the previous ad's picture
        // while Picasso loads the new one.
        mImage.setImageResource(android.R.color.transparent)
        if (imageUrl.isNullOrBlank()) {
            mImage.visibility = View.GONE
        } else {
            mImage.visibility = View.VISIBLE
            // When the ad gives no size, 400 by 300 is assumed, which is a 4:3 ratio.
            val imageWidth = ad.imageWidth?.toDouble() ?: 400.0
            val imageHeight = ad.imageHeight?.toDouble() ?: 300.0
            val imageRatio = imageWidth / imageHeight

            // With a 1080x1920 display and an 800x2000 image, the ratio is 0.4, so width 800 gives
            // height 2000. That exceeds 1440 (75% of 1920), so the height becomes 1440 and the
            // width becomes 576.
            var targetWidth = Math.min(displayWidth, imageWidth.toInt())
            var targetHeight: Int = (targetWidth / imageRatio).toInt()
            if (targetHeight > displayHeight * 0.75) {
                // Restrict the image to 75% of the screen height
                targetHeight = (displayHeight * 0.75).toInt()
                targetWidth = (targetHeight * imageRatio).toInt()
            }

            // Only the height is changed; the width keeps whatever the existing layout params
            // give.
            val params = LinearLayout.LayoutParams(mImage.layoutParams)
            params.height = targetHeight
            mImage.layoutParams = params

            // The larger target side is appended as "=s<size>". In the example above the URL ends
            // with "=s1440".
            val scaledImageUrl = "$imageUrl=s${Math.max(targetWidth, targetHeight)}"
            Picasso.get().load(scaledImageUrl).into(mImage)
        }

        val adText = ad.adText
        if (adText != null) {
            mText.text = adText
            mText.setTextColor(Color.DKGRAY)
            mText.visibility = View.VISIBLE
        } else {
            mText.text = null
            mText.visibility = View.GONE
        }
    }

    private fun callToActionBackground(ad: Ad): Drawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = callToActionRadius
        shape.setColor(getColor(ad.callToActionColor, Color.RED))
        return shape
    }

    /**
     * A null string returns the default without any logging. A malformed one, such as "zz", makes
     * parseColor throw; that error is logged to analytics and logcat, and the default is returned.
     */
    private fun getColor(colorString: String?, default: Int): Int =
            if (colorString == null) {
                default
            } else {
                try {
                    Color.parseColor("#$colorString")
                } catch (e: Exception) {
                    MyApplication.analytics?.logError("ad-color", e)
                    Log.w("MyAdHolder", "color: $colorString", e)
                    default
                }
            }

    /**
     * Inside MainActivity the paywall is shown through that activity. From any other context the
     * paywall activity is started directly.
     */
    private fun showPremiumPaywall(source: String, creativeId: Long?) {
        (context as? MainActivity)?.showPremiumPaywall(source, creativeId) ?: run {
            context.startActivity(PremiumPaywallActivity.newIntent(source, creativeId, context))
        }
    }

    /**
     * sendClick runs only after the target was opened. A null ad, a null targetUrl (except for
     * "go_premium"), or an unknown targetType does nothing.
     */
    override fun onClick(v: View) {
        ad?.let { ad ->
            when (ad.targetType) {
                "url" ->
                    ad.targetUrl?.let { targetUrl ->
                        context.startActivity(
                                Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(targetUrl)))
                        MyApplication.ads?.sendClick(ad)
                    }

                "app" ->
                    ad.targetUrl?.let { targetUrl ->
                        try {
                            // For "app" targets, ActivityNotFoundException is caught, so with no
                            // handling app the tap is only logged and no click is sent.
                            context.startActivity(
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(targetUrl)))
                            MyApplication.ads?.sendClick(ad)
                        } catch (e: ActivityNotFoundException) {
                            Log.w("MyAdHolder", "app: $targetUrl", e)
                        }
                    }

                "go_premium" ->
                    run {
                        showPremiumPaywall("house_ad", ad.creativeId)
                        MyApplication.ads?.sendClick(ad)
                    }

                "webview" ->
                    ad.targetUrl?.let { targetUrl ->
                        context.startActivity(
                                FMGFWebviewActivity.newIntent(
                                        context,
                                        targetUrl))
                        MyApplication.ads?.sendClick(ad)
                    }
            }
        }
    }
}
