/*
 * Runs the name step of adding a business. It collects a typed name and, once the current location
 * is reverse geocoded, lists nearby candidate businesses the user can tap instead of typing. A
 * valid typed name moves on to the address step. A tapped candidate with no existingId moves on to
 * the establishment type step. A tapped candidate that already exists is handed to
 * AddBusinessActivity. The shared context arrives in the arguments, is changed here, and is passed
 * to the next fragment.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import com.zalvotix.fmgf.AddBusinessActivity
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.AddBusinessNearbyRecyclerViewAdapter
import com.zalvotix.fmgf.api.data.v4.local.LocalSuggestionCandidateResult
import com.zalvotix.fmgf.api.data.v4.local.LocalSuggestionCandidateResults
import com.zalvotix.fmgf.common.LatLng
import com.zalvotix.fmgf.context.NewLocalBusinessContext
import com.zalvotix.fmgf.databinding.FragmentAddBusinessNameBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddBusinessNameStepFragment : AbstractAddBusinessCurrentLocationFragment() {
    private var binding: FragmentAddBusinessNameBinding? = null
    private lateinit var adapter: AddBusinessNearbyRecyclerViewAdapter

    /**
     * Inside this class, this field hides Fragment's own context property, which is why
     * requireContext() is used for the Android Context.
     */
    private lateinit var context: NewLocalBusinessContext

    /**
     * A blank or whitespace-only name shows the validation alert and keeps the user on this step.
     */
    private fun doNext() {
        val name = binding?.addBusinessNameStepInput?.text.toString()
        if (name.isNotBlank()) {
            context.nextOnNameStep(name)
            switchFragment(AddBusinessAddressStepFragment.newInstance(context))
        } else {
            alert(R.string.add_business_name_validation)
        }
    }

    /**
     * Nothing is shown on location failure, so no nearby list is loaded.
     */
    override fun displayUnableToGetCurrentLocation() {
        // blank stub
    }

    /**
     * The coordinates are used twice, once for the nearby lookup and once stored on the context
     * for later steps.
     */
    override fun onReverseGeocode(geocodedAddress: GeocodedAddress) {
        fetchNearby(LatLng(geocodedAddress.lat, geocodedAddress.lng))

        context.currentLatLng = LatLng(geocodedAddress.lat, geocodedAddress.lng)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddBusinessNameBinding.inflate(layoutInflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBarTitle(R.string.action_bar_title_add_business)

        // Read with the same literal key that newInstance writes.
        context = requireArguments().getSerializable("add_business_context") as NewLocalBusinessContext

        adapter = AddBusinessNearbyRecyclerViewAdapter(requireContext()) {
            candidateTapped(it)
        }
        binding?.myRecyclerView?.setAdapter(adapter)

        // The keyboard's Next action behaves like the button. Returning true consumes it, and any
        // other action is left to default handling.
        binding?.addBusinessNameStepInput?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                doNext()
                true
            } else {
                false
            }
        }
        binding?.addBusinessNameStepNextButton?.setOnClickListener { doNext() }

        // Restores a name already held in the context, for example when the step is shown again.
        if (context.nameField.isNotBlank()) {
            binding?.addBusinessNameStepInput?.setText(context.nameField)
        }

        // Results arrive later through onReverseGeocode, which triggers fetchNearby.
        requestLocationUpdate()
    }

    private fun candidateTapped(result: LocalSuggestionCandidateResult) {
        val existingId = result.existingId
        // A non-null existingId marks a business that is already listed, so the activity handles
        // it instead of the add flow continuing.
        if (existingId != null) {
            val activity = activity as? AddBusinessActivity
            activity?.tappedExistingBusiness(existingId)
        } else {
            context.selectedNearbyCandidate(result)
            switchFragment(AddBusinessEstablishmentTypeStepFragment.newInstance(context))
        }
    }

    override fun onDestroy() {
        binding = null

        super.onDestroy()
    }

    private fun fetchNearby(currentLatLng: LatLng) {
        api4().fetchNearbySuggestionCandidates(currentLatLng.lat, currentLatLng.lng)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ loadResults(it) }, {})
    }

    private fun loadResults(results: LocalSuggestionCandidateResults) {
        val actualResults = results.results
        // The label and list are made visible only when there is at least one result. Empty
        // results change nothing.
        if (actualResults.isNotEmpty()) {
            adapter.updateResults(actualResults)
            binding?.addBusinessNameNearbyLabel?.isVisible = true
            binding?.myRecyclerView?.isVisible = true
        }
    }

    companion object {
        /**
         * Puts the context into the arguments under the key that onViewCreated reads.
         */
        fun newInstance(context: NewLocalBusinessContext): AddBusinessNameStepFragment {
            val fragment = AddBusinessNameStepFragment()
            val args = Bundle()
            args.putSerializable("add_business_context", context)
            fragment.arguments = args
            return fragment
        }
    }
}
