/*
 * Shows a list of filter tags loaded from the local database and hands an edited SearchContext
 * back to the caller. A caller builds the launch intent with newIntent, which stores the context
 * under "search_context"; onCreate reads it back, loads tags on an IO thread, then builds the
 * FilterAdapter on the main thread. Tapping a row or the filter button ends in filterTapped, which
 * returns the adapter's updated context under the same key with RESULT_OK. When the adapter
 * reports a premium-only row, the paywall is opened, and a successful result refreshes the
 * adapter's premium flag.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvotix.fmgf.adapters.FilterAdapter
import com.zalvotix.fmgf.adapters.RequiresPremiumHandler
import com.zalvotix.fmgf.context.SearchContext
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.databinding.ActivityFilterBinding
import com.zalvotix.fmgf.domain.DisplayTag
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private const val PREMIUM_PAYWALL_REQUEST_CODE = 725

class FilterActivity : AbstractToolbarActivity(), RequiresPremiumHandler {

    /**
     * Filled once by the background load and then handed to the adapter; it stays empty when the
     * database is null, and the adapter is still built with the empty list.
     */
    private val displayTags: MutableList<DisplayTag> = mutableListOf()

    private lateinit var searchContext: SearchContext
    private lateinit var adapter: FilterAdapter
    private lateinit var binding: ActivityFilterBinding

    override fun onCreate ( savedInstanceState: Bundle? ) {

        super.onCreate(savedInstanceState)
        binding = ActivityFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.setSupportActionBar()
        supportActionBar?.setTitle("Filter")

        // Expects the extra that newIntent stores, so this activity should be started through
        // newIntent.
        searchContext = intent.getSerializableExtra("search_context") as SearchContext

        // fromCallable cannot emit null, so the callable ends with Unit; the list is fully filled
        // before the emission reaches the main thread.
        Observable.fromCallable {

            MyApplication.database?.let {

                displayTags.addAll(it.displayTagDAO().includeInFilter())

            }

            Unit

        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe({

            // Runs only after a successful load; because the error handler is empty, a failed load
            // leaves the adapter unset and the list blank.
            adapter = FilterAdapter(this, displayTags, searchContext, ::filterTapped, this)
            binding.activityFilterList.adapter = adapter
            binding.activityFilterList.setOnItemClickListener { _, _, pos, _ -> adapter.rowTapped(pos) }


        }, {})

        // The adapter exists only once the load has finished, so button taps before then do
        // nothing.
        binding.activityFilterButton.setOnClickListener { if (::adapter.isInitialized) filterTapped() }

        fixUnclickableAfterScroll(binding.activityFilterList)

    }

    override fun requiresPremium ( sourceId: String ) {

        val intent = PremiumPaywallActivity.newIntent(sourceId, context = this)
        startActivityForResult(intent, PREMIUM_PAYWALL_REQUEST_CODE)

    }

    /**
     * Also passed to the adapter as a callback, so the adapter can finish the screen with the same
     * result as the button.
     */
    fun filterTapped () {

        val intent = Intent()
        intent.putExtra("search_context", adapter.getUpdatedSearchContext())
        setResult(Activity.RESULT_OK, intent)

        finish()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if ( requestCode == PREMIUM_PAYWALL_REQUEST_CODE ) {

            if ( resultCode == Activity.RESULT_OK ) {

                // The paywall's result intent is not read; premium status is re-read from the
                // persisted PremiumContext.
                adapter.setPremium(PremiumContext(this).premiumSubscriptionStatus().isPremium())

            }

        } else {

            super.onActivityResult(requestCode, resultCode, data)

        }

    }

    companion object {

        fun newIntent (context: Context, searchContext: SearchContext) : Intent {

            val intent = Intent(context, FilterActivity::class.java)
            intent.putExtra("search_context", searchContext)
            return intent

        }

    }

}
