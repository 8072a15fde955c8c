/*
 * Shows a settings list whose adapter calls back into this fragment to wipe stored history.
 * onCreateView inflates the binding, then onViewCreated builds the adapter with this fragment as
 * its handler and attaches it to the list. Each clear action runs the delete on an IO thread and
 * shows a toast on the main thread.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.adapters.MoreSettingsAdapter
import com.zalvotix.fmgf.adapters.MoreSettingsHandler
import com.zalvotix.fmgf.databinding.FragmentMoreSettingsBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MoreSettingsFragment : AbstractFragment(),
    MoreSettingsHandler {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMoreSettingsBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBarTitle("More Settings")

        // The adapter gets this fragment as its MoreSettingsHandler, which is how its rows reach
        // clearAddressHistory and clearSearchHistory.
        adapter = MoreSettingsAdapter(requireContext(), this)

        binding?.moreSettingsList?.setListAdapter(adapter)

        adapter.update()
    }

    override fun clearAddressHistory() {
        // The callable returns Unit because RxJava 2 does not let fromCallable emit null.
        Observable.fromCallable {
            MyApplication.database?.addressHistoryRecordDAO()?.deleteAll()
            Unit
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { toastLong("Address History has been cleared") },
                {})
    }

    override fun clearSearchHistory() {
        // Same pipeline as clearAddressHistory, run against the search history records.
        Observable.fromCallable {
            MyApplication.database?.searchHistoryRecordDAO()?.deleteAll()
            Unit
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { toastLong("Search History has been cleared") },
                {})
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    companion object {
        fun newInstance() = MoreSettingsFragment()
    }

    /**
     * Assigned in onViewCreated, so reading it before then throws.
     */
    private lateinit var adapter: MoreSettingsAdapter
    /**
     * Null until onCreateView and again after onDestroy.
     */
    private var binding: FragmentMoreSettingsBinding? = null
}
