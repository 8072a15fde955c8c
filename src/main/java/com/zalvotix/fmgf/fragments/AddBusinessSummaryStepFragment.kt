/*
 * Shows the finished AddBusinessContext in a list. When the add button is pressed, it copies that
 * context into a BusinessSuggestion and sends it with api().suggest. The request runs on an I/O
 * thread and its result is handled on the main thread. A progress bar shows and the add button is
 * disabled while the request is pending; both the success and error paths undo this. On success it
 * shows a toast and calls success() on an AddBusinessActivity host. The subscription is disposed
 * in onDestroyView so its callbacks stop once the view is gone.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import com.zalvotix.fmgf.AddBusinessActivity
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.AddBusinessSummaryAdapter
import com.zalvotix.fmgf.api.data.BusinessSuggestion
import com.zalvotix.fmgf.context.AddBusinessContext

class AddBusinessSummaryStepFragment: AbstractAddBusinessFragment() {
    private lateinit var addBusinessContext: AddBusinessContext
    /**
     * Holds the pending request so onDestroyView can dispose it; null when nothing has been sent
     * or after disposal.
     */
    private var suggestDisposable: Disposable? = null
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_business_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        setActionBarTitle(R.string.action_bar_title_add_business)

        // The value is put there by newInstance; the cast throws if it is absent or of another
        // type.
        val addBusinessContext = arguments?.getSerializable("add_business_context")
        this.addBusinessContext = addBusinessContext as AddBusinessContext
        
        val adapter = AddBusinessSummaryAdapter(activity!!, addBusinessContext)
        val listView = getView()!!.findViewById<ListView>(R.id.add_business_summary_list)
        setListAdapter(listView, adapter)

        val addButton = getView()!!.findViewById<Button>(R.id.add_business_summary_step_button)
        addButton.setOnClickListener {
            addSuggestion()
        }
    }
    
    private fun addSuggestion() {
        // Each field is copied by hand, so a field added to the context reaches the request only
        // if it is also copied here.
        val suggestion = BusinessSuggestion()
        suggestion.userId = addBusinessContext.userId
        suggestion.userApiKey = addBusinessContext.userApiKey
        suggestion.name = addBusinessContext.name
        suggestion.address = addBusinessContext.address
        suggestion.addressSource = addBusinessContext.addressSource
        suggestion.lat = addBusinessContext.lat
        suggestion.lng = addBusinessContext.lng
        suggestion.tagIds = addBusinessContext.tagIds
        suggestion.rating = addBusinessContext.rating
        suggestion.review = addBusinessContext.review
        suggestion.celiacFriendly = addBusinessContext.celiacFriendly
        suggestion.googlePlacesPlaceId = addBusinessContext.googlePlacesPlaceId
        
        // Disables the add button before sending, so a second tap cannot send a duplicate while
        // this request is pending.
        showProgress()
        // subscribeOn moves the network call off the main thread; observeOn brings both callbacks
        // back to it so they can touch views.
        suggestDisposable = api().suggest(suggestion).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    hideProgress()
                    toastLong(getString(R.string.add_business_success))
                    val activity = activity
                    // Only an AddBusinessActivity host is told of success; any other host just
                    // gets the toast.
                    if (activity is AddBusinessActivity) {
                        activity.success()
                    }
                }, {
                    hideProgress()
                    // On failure the add button is re-enabled by hideProgress, so the user can try
                    // again after reading the error.
                    toastLong(it.localizedMessage)
                })
    }

    override fun onDestroyView() {
        // Disposed before the view goes away, so a late result cannot call hideProgress, whose
        // getView()!! would then throw.
        suggestDisposable?.dispose()
        suggestDisposable = null
        super.onDestroyView()
    }

    private fun hideProgress() {
        hideProgressBar()
        setControlsEnabled(true)
    }

    private fun setControlsEnabled(enabled: Boolean) {
        // Enable / disable the 'add' button
        val addButton = getView()!!.findViewById<Button>(R.id.add_business_summary_step_button)
        // Re-enabling here is what allows a retry after an error.
        addButton.isEnabled = enabled
    }

    private fun showProgress() {
        showProgressBar()
        setControlsEnabled(false)
    }

    companion object {
        /**
         * Uses the same argument key that onViewCreated reads.
         */
        fun newInstance(context: AddBusinessContext): AddBusinessSummaryStepFragment {
            val fragment = AddBusinessSummaryStepFragment()
            val args = Bundle()
            args.putSerializable("add_business_context", context)
            fragment.arguments = args
            return fragment
        }
    }
}
