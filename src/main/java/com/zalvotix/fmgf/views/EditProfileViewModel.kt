/*
 * Backs the profile editing screen: it fetches the user profile through the v4 API into LiveData
 * that the view observes, and handles sign-out, password reset and photo changes. A chosen photo
 * goes through three steps in order: the legacy API issues an upload URL for the signed-in user,
 * the image is decoded, turned upright by its EXIF orientation and written as JPEG to a temporary
 * cache file, and that file is posted as a multipart part to the URL, after which the profile is
 * fetched again. Network calls run on the io scheduler and deliver on the main thread, which is
 * why the callbacks can assign LiveData values directly.
 */
package com.zalvotix.fmgf.views

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.data.UploadUrl
import com.zalvotix.fmgf.api.data.v4.users.profile.UserProfile
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.domain.SignedInUser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Loads the profile as soon as it is created. When api is null nothing is fetched, and when
 * apiLegacy is null photo uploads do nothing.
 */
class EditProfileViewModel(
    private val api: APIServiceV4?,
    private val apiLegacy: APIService?,
    private val signedInUser: SignedInUser
) : ViewModel(), RefreshProfileNotifier {
    /**
     * An empty string means no load is running; doFinally in fetchProfile clears it after success
     * or failure.
     */
    val loadingMessage: MutableLiveData<String> = MutableLiveData("Loading...")
    /**
     * An empty string means no error; it is filled by fetch failures, by the profile's own
     * errorMessage and by photo upload failures.
     */
    val errorMessage: MutableLiveData<String> = MutableLiveData("")
    val uploadingPhoto: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Stays null until the first successful fetch; changePasswordTapped reads the email from it.
     */
    val profile: MutableLiveData<UserProfile?> = MutableLiveData(null)

    init {
        this.loadingMessage.value = "Loading..."
        this.fetchProfile()
    }

    private fun fetchProfile() {
        this.api?.let { api ->
            val task = api.fetchProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally {
                    // doFinally runs after both success and error, so the loading text never stays
                    // up after a finished call.
                    loadingMessage.value = ""
                }

            task.subscribe(
                { profile ->
                    this.renderProfile(profile)
                },
                { throwable ->
                    this.errorMessage.value = throwable.localizedMessage ?: "Error"
                }
            )
        }
    }

    private fun renderProfile(profile: UserProfile) {
        this.profile.value = profile
        // Setting an empty string when the profile carries no error clears any message left by an
        // earlier failure.
        this.errorMessage.value = profile.errorMessage ?: ""
    }

    fun signOutTapped(context: Context) {
        // Only broadcasts the "signed_out_broadcast" action; this class does not touch
        // signedInUser, so receivers of that action must do the sign-out.
        val signedOutEvent = Intent("signed_out_broadcast")
        context.sendBroadcast(signedOutEvent)
    }

    fun changePasswordTapped(context: Context) {
        // Falls back to an empty email when the profile has not loaded yet.
        val email = this.profile.value?.email ?: ""
        val webURLString = "https://www.app.example/reset-password?email=${Uri.encode(email)}"
        val webURL = Uri.parse(webURLString)
        val intent = Intent(Intent.ACTION_VIEW, webURL)
        context.startActivity(intent)
    }

    // UPDATE USER PHOTO

    fun photoUriChosen(uri: Uri, context: Context) {
        // Raised before the apiLegacy check; it is lowered in the error callback below or in the
        // upload's doFinally.
        this.uploadingPhoto.value = true
        this.apiLegacy?.let { apiService ->
            val task = apiService.uploadUserPhotoUrl(signedInUser.userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

            task.subscribe(
                { uploadURL ->
                    uploadPhotoWithUrl(uploadURL, uri, context)
                },
                { error ->
                    this.uploadingPhoto.value = false
                    this.errorMessage.value = error.localizedMessage
                }
            )
        }
    }

    /**
     * Lets other code ask for a reload through RefreshProfileNotifier; it reuses the same fetch
     * path as init.
     */
    override fun refreshProfile() {
        this.fetchProfile()
    }

    private fun uploadPhotoWithUrl(uploadUrl: UploadUrl, imageUri: Uri, context: Context) {
        // Uses the first external cache directory, or the internal cache when the array is empty
        // or its first entry is null.
        val dir = ContextCompat.getExternalCacheDirs(context).firstOrNull() ?: context.cacheDir
        val localTempFile = File.createTempFile("user_prof_pic_upload", null, dir)
        val outputStream = FileOutputStream(localTempFile)

        // The JPEG is written completely before the request body is built, since the body reads
        // the file when the request is sent.
        writeToOutputStream(imageUri, outputStream, context)

        val requestBody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), localTempFile)
        // Both the form field name and the file name sent are "photo".
        val multipartBody = MultipartBody.Part.createFormData(
            "photo",
            "photo",
            requestBody
        )

        this.apiLegacy?.let { apiService ->
            val url = uploadUrl.url

            // With no URL in the response no request is made.
            if (url != null) {
                val task = apiService.uploadUserPhoto(url, multipartBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doFinally {
                        this.uploadingPhoto.value = false
                    }

                task.subscribe(
                    {
                        try {
                            // The temp file is removed only after a successful upload, and a
                            // failed delete is ignored.
                            localTempFile.delete()
                        }
                        catch (ex: Exception) {}

                        // Fetching again makes the view show the newly uploaded photo.
                        this.fetchProfile()
                    },
                    { error ->
                        this.errorMessage.value = error.localizedMessage
                    }
                )
            }
        }
    }

    private fun writeToOutputStream(imageUri: Uri, outputStream: OutputStream, context: Context) {
        // The full-size bitmap is decoded first; a second stream is then opened to read the EXIF
        // tags.
        var bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)

        try {
            val inputStream = context.contentResolver.openInputStream(imageUri)

            if (inputStream != null) {
                val exifInterface = ExifInterface(inputStream)
                val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

                if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                    // rotateBitmap returns null when it runs out of memory, and the unrotated
                    // bitmap is kept then.
                    bitmap = this.rotateBitmap(bitmap, orientation) ?: bitmap
                }
            }
        } catch (ex: Exception) {
            // Any failure while reading EXIF is only logged, and the bitmap is still compressed
            // unrotated.
            Log.w("FMGFRotate", ex)
        }

        // Quality 95 on the 0 to 100 JPEG scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)
    }

    /**
     * Builds a matrix for each of the seven non-normal EXIF orientations; any other value returns
     * the source unchanged.
     */
    private fun rotateBitmap(source: Bitmap, orientation: Int): Bitmap? {
        val matrix = Matrix()

        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1F, 1F)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180F)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                // A vertical flip equals a 180 degree turn followed by a horizontal mirror.
                matrix.setRotate(180F)
                matrix.postScale(-1F, 1F)
            }
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                // Transpose is a 90 degree turn followed by a horizontal mirror; transverse below
                // does the same with -90 degrees.
                matrix.setRotate(90F)
                matrix.postScale(-1F, 1F)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90F)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90F)
                matrix.postScale(-1F, 1F)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90F)
            else -> return source
        }

        return try {
            // createBitmap sizes the result to the rotated bounds, so a 4000x3000 image with
            // ROTATE_90 becomes 3000x4000; the source is recycled only after the copy succeeds.
            Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true).also {
                source.recycle()
            }
        } catch (ex: OutOfMemoryError) {
            ex.printStackTrace()
            null
        }
    }
}
