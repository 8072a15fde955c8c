/*
 * Shows one business photo with its title, caption and relative date, taking either a whole
 * BusinessPhoto or only its id from the intent. onCreate sets up the bar and picks the source: a
 * passed photo goes straight to show, while an id is first fetched from APIService on an io thread
 * and the result is handed to show on the main thread. show is the only place the views are
 * filled, so nothing appears until a photo is at hand.
 */
package com.zalvotix.fmgf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalvotix.fmgf.api.data.BusinessPhoto
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.databinding.ActivityBusinessPhotoBinding
import com.zalvotix.fmgf.util.DateFormatter
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Intent extra keys; a caller sets just one of them, through the matching newIntent.
 */
private const val PHOTO = "photo"
private const val PHOTO_ID = "photo_id"

/**
 * One photo full screen (pinch to zoom) with its caption and date. Given the photo itself, or only
 * its id (links, notifications, menu photos), in which case the photo is fetched first.
 */
class BusinessPhotoActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context, photoId: Long): Intent {
            val intent = Intent(context, BusinessPhotoActivity::class.java)
            intent.putExtra(PHOTO_ID, photoId)
            return intent
        }

        fun newIntent(context: Context, photo: BusinessPhoto): Intent {
            val intent = Intent(context, BusinessPhotoActivity::class.java)
            intent.putExtra(PHOTO, photo)
            return intent
        }
    }

    private lateinit var binding: ActivityBusinessPhotoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBusinessPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        val photo = intent.getSerializableExtra(PHOTO) as? BusinessPhoto
        // -1 stands for no id given; with neither extra, nothing is fetched and show is never
        // called.
        val photoId = intent.getLongExtra(PHOTO_ID, -1)
        if (photo != null) {
            show(photo)
        } else if (photoId != -1L) {
            // A failed fetch only shows a toast with the error's message, or "Error" when it has
            // none, and the screen stays open.
            APIService.create(this).businessPhoto(photoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { show(it) },
                    { Toast.makeText(this, it.localizedMessage ?: "Error", Toast.LENGTH_LONG).show() }
                )
        }
    }

    private fun show(photo: BusinessPhoto) {
        supportActionBar?.title = photo.businessName ?: ""
        photo.imageUrl?.let { url ->
            // The longer side of the screen is asked for, so the photo stays sharp when zoomed.
            val metrics = resources.displayMetrics
            // For a 1080x2340 screen this loads "$url=s2340".
            Picasso.get().load("$url=s${maxOf(metrics.widthPixels, metrics.heightPixels)}").into(binding.businessPhotoImage)
        }

        val caption = photo.caption
        binding.businessPhotoText.text = caption
        // A null or blank caption hides the text line rather than leaving an empty gap.
        binding.businessPhotoText.visibility = if (caption.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.businessPhotoDate.text = DateFormatter.relativelyFormatted(photo.createdEpochMillis, Date())
        binding.businessPhotoTextContainer.visibility = View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
