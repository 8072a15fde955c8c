/*
 * Collects gallery images for one business and uploads them in sequence. The chooser result fills
 * the photos list, and the adapter is given copies of it. upload() walks a copy of that list: for
 * each image it fetches an upload URL, posts a multipart part, and removes the image from photos
 * once its post completes. On failure the screen shows what is left, so pressing Upload again
 * sends only the images not yet posted. updateButtons keeps both buttons in step with the list and
 * the uploading flag.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalvotix.fmgf.adapters.AbstractRecyclerViewAdapter
import com.zalvotix.fmgf.adapters.MyHolder
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.databinding.AddLocalPhotosBinding
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

private const val BUSINESS_ID = "business_id"
/**
 * Marks the chooser's result in onActivityResult; other request codes go to the base class.
 */
private const val CHOOSE_PHOTOS_REQUEST_CODE = 3901

/**
 * Adds photos to a business: the user picks images from the gallery, sees them listed, and uploads
 * them one after another. All uploaded closes the screen with RESULT_OK.
 */
class AddLocalPhotosActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context, businessId: Long): Intent {
            val intent = Intent(context, AddLocalPhotosActivity::class.java)
            intent.putExtra(BUSINESS_ID, businessId)
            return intent
        }
    }

    private lateinit var binding: AddLocalPhotosBinding
    private lateinit var adapter: PendingPhotoAdapter
    private val photos = mutableListOf<Uri>()
    /**
     * -1 when the launching intent carries no business id; the value is passed unchecked to the
     * upload URL request.
     */
    private var businessId: Long = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddLocalPhotosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = "Add Photos"

        businessId = intent.getLongExtra(BUSINESS_ID, -1)

        adapter = PendingPhotoAdapter(this)
        binding.addLocalPhotosRecyclerView.adapter = adapter

        binding.addLocalPhotosChoosePhotoButton.setOnClickListener { choosePhotos() }
        binding.addLocalPhotosButton.setOnClickListener { upload() }
        // The list starts empty, so Upload stays disabled until a photo is chosen.
        updateButtons(uploading = false)
    }

    private fun choosePhotos() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        startActivityForResult(Intent.createChooser(intent, "Choose Photos"), CHOOSE_PHOTOS_REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CHOOSE_PHOTOS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Several images come as clip data, a single one as the intent's data.
                val clipData = data.clipData
                if (clipData != null) {
                    for (i in 0 until clipData.itemCount) {
                        // Items without a URI are skipped; picking an image already in the list
                        // adds it a second time.
                        clipData.getItemAt(i).uri?.let { photos.add(it) }
                    }
                } else {
                    data.data?.let { photos.add(it) }
                }
                // The adapter gets a copy, so removals during an upload leave the shown rows as
                // they are until a list is passed again.
                adapter.updateResults(photos.toList())
                updateButtons(uploading = false)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun updateButtons(uploading: Boolean) {
        binding.addLocalPhotosChoosePhotoButton.isEnabled = !uploading
        binding.addLocalPhotosButton.isEnabled = !uploading && photos.isNotEmpty()
        binding.addLocalPhotosButton.text = if (uploading) "Uploading..." else "Upload"
    }

    /**
     * Each photo asks for its own upload URL and is then posted to it, one photo at a time.
     */
    private fun upload() {
        if (photos.isEmpty()) {
            return
        }
        updateButtons(uploading = true)
        val api = APIService.create(this)
        // concatMapCompletable starts the next photo only after the previous one completes, and
        // the first error ends the whole chain.
        Observable.fromIterable(photos.toList())
            .concatMapCompletable { uri ->
                api.uploadBusinessPhotoUrl(businessId).flatMapCompletable { uploadUrl ->
                    val url = uploadUrl.url
                    // A response without a URL fails this photo and, with it, every photo after
                    // it.
                    if (url == null) {
                        Completable.error(IllegalStateException("No upload URL"))
                    } else {
                        // Only a completed post removes the photo: with three photos where the
                        // second fails, photos keeps the second and third, and the error handler
                        // shows those two.
                        api.uploadBusinessPhoto(url, photoPart(uri)).doOnComplete { photos.remove(uri) }
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                Toast.makeText(this, "Thanks for the photos!", Toast.LENGTH_LONG).show()
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                // Shows the photos still waiting and re-enables the buttons so the user can retry.
                adapter.updateResults(photos.toList())
                updateButtons(uploading = false)
                Toast.makeText(this, it.localizedMessage ?: "Error", Toast.LENGTH_LONG).show()
            })
    }

    private fun photoPart(uri: Uri): MultipartBody.Part {
        // When the resolver returns no stream, the part is sent with an empty body.
        val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: ByteArray(0)
        // Falls back to image/jpeg when the resolver reports no type.
        val mediaType = (contentResolver.getType(uri) ?: "image/jpeg").toMediaTypeOrNull()
        return MultipartBody.Part.createFormData("photo", "photo", bytes.toRequestBody(mediaType))
    }

    /**
     * The chosen photos, waiting to be uploaded. The base class gives result rows view type 2.
     */
    private class PendingPhotoAdapter(context: Context) : AbstractRecyclerViewAdapter<Uri, MyHolder>(context) {

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            when (holder.itemViewType) {
                // Only view type 2 rows bind an image; other types, such as the loading row, bind
                // nothing.
                2 -> results?.get(position)?.let { (holder as PendingPhotoHolder).bindPhoto(it) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder = when (viewType) {
            2 -> PendingPhotoHolder(inflater.inflate(R.layout.row_pending_photo, parent, false))
            else -> createLoadingHolder(parent)
        }

        class PendingPhotoHolder(v: View) : MyHolder(v) {
            private val mImage: ImageView = v.findViewById(R.id.row_pending_photo_image)
            private val mComment: TextView = v.findViewById(R.id.row_pending_photo_comment)

            fun bindPhoto(uri: Uri) {
                Picasso.get().load(uri).into(mImage)
                mComment.visibility = View.GONE
            }

            /**
             * Tapping a pending photo does nothing.
             */
            override fun onClick(v: View) {
            }
        }
    }
}
