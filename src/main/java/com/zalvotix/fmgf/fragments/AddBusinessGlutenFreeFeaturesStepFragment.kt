/*
 * Fetches the gluten-free feature options for the business being added, shows them as checkboxes,
 * and saves the checked IDs on the shared context before opening the local review. newInstance
 * puts the context into the fragment arguments, and onViewCreated reads it back. onViewCreated
 * then requests options filtered by the chosen establishment types and fills the adapter on the
 * main thread. If the response is empty or the request fails, the step is skipped and the review
 * opens straight away. onDestroy releases the binding and disposes of the request.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.MultiselectOptionCheckboxRecyclerViewAdapter
import com.zalvotix.fmgf.context.NewLocalBusinessContext
import com.zalvotix.fmgf.databinding.FragmentAddBusinessGlutenFreeFeaturesBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Argument key shared by newInstance and onViewCreated, so the two must stay in step.
 */
private const val CONTEXT = "add_business_context"

class AddBusinessGlutenFreeFeaturesStepFragment : AbstractAddBusinessFragment() {
    private var binding: FragmentAddBusinessGlutenFreeFeaturesBinding? = null

    private lateinit var adapter: MultiselectOptionCheckboxRecyclerViewAdapter

    private lateinit var addBusinessContext: NewLocalBusinessContext

    /**
     * Holds the options request so that onDestroy can dispose of it.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddBusinessGlutenFreeFeaturesBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBarTitle(R.string.action_bar_title_add_business)

        adapter = MultiselectOptionCheckboxRecyclerViewAdapter(requireContext())
        binding?.myRecyclerView?.setAdapter(adapter)

        addBusinessContext = requireArguments().getSerializable(CONTEXT) as NewLocalBusinessContext

        showProgressBar()
        // Type IDs are joined with commas, so [3, 7] becomes "3,7", and a null list is passed on
        // as null. The work runs on the io scheduler, and the result is handled on the main
        // thread.
        disposable = api().fetchAddBusinessGlutenFreeFeatures(addBusinessContext.establishmentTypeIds?.joinToString(",") { it.toString() })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                hideProgressBar()

                val options = response.options

                // A null or empty option list skips the step, so no empty checkbox screen is
                // shown.
                if (options.isNullOrEmpty()) {
                    // No gluten free features to choose from
                    next()
                } else {
                    binding?.addBusinessGlutenFreeFeaturesDescription?.text = response.title
                    adapter.updateResults(options)
                }
            }, {
                // Any error also skips the step rather than blocking the flow.
                hideProgressBar()

                next()
            })

        binding?.addBusinessGlutenFreeFeaturesStepNextButton?.setOnClickListener {
            // Only this button stores choices, so the skip paths leave glutenFreeFeatureIds
            // unchanged.
            addBusinessContext.glutenFreeFeatureIds = adapter.checked

            next()
        }
    }

    private fun next() {
        openLocalReview(addBusinessContext)
    }

    override fun onDestroy() {
        binding = null
        disposable?.dispose()

        super.onDestroy()
    }

    companion object {
        fun newInstance(context: NewLocalBusinessContext): AddBusinessGlutenFreeFeaturesStepFragment {
            val fragment = AddBusinessGlutenFreeFeaturesStepFragment()
            val args = Bundle()
            args.putSerializable(CONTEXT, context)
            fragment.arguments = args
            return fragment
        }
    }
}
