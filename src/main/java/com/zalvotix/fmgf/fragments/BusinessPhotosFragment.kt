/*
 * Shows a grid of one business's photos. The business comes serialized in the arguments from
 * newInstance. Its name becomes the action bar title, and its id drives one photo request on the
 * IO scheduler. BusinessPhotoGridAdapter shows loading text until the main-thread callback gives
 * it the photos, an empty message or the error. A tapped photo starts BusinessPhotoActivity with
 * that photo.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvotix.fmgf.BusinessPhotoActivity
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.BusinessPhotoGridAdapter
import com.zalvotix.fmgf.api.data.Business
import com.zalvotix.fmgf.databinding.FragmentPhotosBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private const val BUSINESS = "business"

/**
 * All photos of one business as a grid; a photo opens full screen.
 */
class BusinessPhotosFragment : AbstractFragment() {

    companion object {
        fun newInstance(business: Business): BusinessPhotosFragment {
            return BusinessPhotosFragment().apply {
                arguments = Bundle().apply { putSerializable(BUSINESS, business) }
            }
        }
    }

    private var binding: FragmentPhotosBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPhotosBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the fragment was not created through newInstance, because only that
        // puts a business under this key.
        val business = requireArguments().getSerializable(BUSINESS) as Business
        setActionBarTitle(business.name)

        val adapter = BusinessPhotoGridAdapter(requireContext(), deviceSize) { photo ->
            startActivity(BusinessPhotoActivity.newIntent(requireContext(), photo))
        }
        binding?.myRecyclerView?.adapter = adapter
        // Replaced by the photos, the empty message or the error once the request ends.
        adapter.showLoading(getString(R.string.loading))

        api().businessPhotos(business.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { photos ->
                    if (photos.isEmpty()) {
                        adapter.showMessage("No photos yet")
                    } else {
                        adapter.updateResults(photos)
                    }
                },
                { adapter.showError(it) }
            )
    }

    override fun onDestroy() {
        // Later view access goes through binding?., so it does nothing once this is null.
        binding = null
        super.onDestroy()
    }
}
