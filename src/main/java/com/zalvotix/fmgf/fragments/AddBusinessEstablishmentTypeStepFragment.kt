/*
 * Shows the establishment-type step of adding a place as a checkbox list whose options are fetched
 * from the API. Its state travels in a NewLocalBusinessContext passed as a serialized argument, so
 * the fragment must be made with newInstance. Ids checked on an earlier visit are restored before
 * the options arrive. Next writes the checked ids back into that same context and pushes the
 * gluten-free features step with it.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.MultiselectOptionCheckboxRecyclerViewAdapter
import com.zalvotix.fmgf.context.NewLocalBusinessContext
import com.zalvotix.fmgf.databinding.FragmentAddBusinessEstablishmentTypeBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Argument key under which newInstance stores the context and onViewCreated reads it back.
 */
private const val CONTEXT = "add_business_context"

/**
 * What kind of place it is (restaurant, bakery, ...). The checked type ids decide which gluten
 * free features the next step offers.
 */
class AddBusinessEstablishmentTypeStepFragment : AbstractAddBusinessFragment() {
    private var binding: FragmentAddBusinessEstablishmentTypeBinding? = null

    private lateinit var adapter: MultiselectOptionCheckboxRecyclerViewAdapter

    private lateinit var addBusinessContext: NewLocalBusinessContext

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddBusinessEstablishmentTypeBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBarTitle(R.string.action_bar_title_add_business)

        adapter = MultiselectOptionCheckboxRecyclerViewAdapter(requireContext())
        binding?.myRecyclerView?.setAdapter(adapter)

        // requireArguments throws when the fragment has no arguments, and the cast fails if the
        // key is missing, so only newInstance gives a working fragment.
        addBusinessContext = requireArguments().getSerializable(CONTEXT) as NewLocalBusinessContext

        // Types chosen earlier (when coming back to this step) stay checked.
        addBusinessContext.establishmentTypeIds?.let { adapter.checked.addAll(it) }

        showProgressBar()
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the progress bar, binding and adapter may be touched.
        api().fetchAddBusinessEstablishmentTypes()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                hideProgressBar()

                // A null title keeps the layout's own description text; null options show an empty
                // list.
                response.title?.let { binding?.addBusinessEstablishmentTypeDescription?.text = it }
                adapter.updateResults(response.options ?: listOf())
            }, {
                hideProgressBar()
                toastLong(it.localizedMessage)
            })

        binding?.addBusinessEstablishmentTypeStepNextButton?.setOnClickListener {
            // toSet takes a copy, so later taps in the adapter don't change the ids already stored
            // for the next step.
            addBusinessContext.establishmentTypeIds = adapter.checked.toSet()

            switchFragment(AddBusinessGlutenFreeFeaturesStepFragment.newInstance(addBusinessContext))
        }
    }

    override fun onDestroy() {
        binding = null

        super.onDestroy()
    }

    companion object {
        fun newInstance(context: NewLocalBusinessContext): AddBusinessEstablishmentTypeStepFragment {
            val fragment = AddBusinessEstablishmentTypeStepFragment()
            val args = Bundle()
            args.putSerializable(CONTEXT, context)
            fragment.arguments = args
            return fragment
        }
    }
}
