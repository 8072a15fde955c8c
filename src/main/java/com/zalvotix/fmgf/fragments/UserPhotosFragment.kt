/*
 * Shows every photo of one user as a grid. onViewCreated puts a BusinessPhotoGridAdapter on the
 * recycler view, shows loading, then requests the photos for the "user_id" argument. The reply
 * becomes grid results, a message for an empty list, or an error in the adapter. A tapped photo
 * starts BusinessPhotoActivity.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.zalvotix.fmgf.BusinessPhotoActivity
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.BusinessPhotoGridAdapter
import com.zalvotix.fmgf.databinding.FragmentPhotosBinding

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every photo a user added, as a grid. A photo opens full screen.
 */
class UserPhotosFragment : AbstractFragment() {

    private var binding: FragmentPhotosBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPhotosBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("Photos")

        // deviceSize is handed to the adapter together with the click lambda that opens the tapped
        // photo.
        val adapter = BusinessPhotoGridAdapter(requireContext(), deviceSize) { photo ->
            startActivity(BusinessPhotoActivity.newIntent(requireContext(), photo))
        }
        binding?.myRecyclerView?.adapter = adapter
        adapter.showLoading(getString(R.string.loading))

        // Fetched on the io scheduler; results are delivered on the main thread, where the adapter
        // can be updated.
        api().userPhotos(requireArguments().getLong("user_id"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ photos ->
                if (photos.isEmpty()) {
                    adapter.showMessage("No photos yet")
                } else {
                    adapter.updateResults(photos)
                }
            }) { error -> adapter.showError(error) }
    }

    override fun onDestroy() {
        // Drops the binding reference; the ?. accesses then see null.
        binding = null
        super.onDestroy()
    }

    companion object {
        /**
         * The only way shown to supply "user_id", which onViewCreated reads with getLong.
         */
        fun newInstance(userId: Long) =
            UserPhotosFragment().apply {
                arguments = bundleOf("user_id" to userId)
            }
    }
}
