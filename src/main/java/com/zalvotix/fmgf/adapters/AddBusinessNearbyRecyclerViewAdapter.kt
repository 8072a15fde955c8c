/*
 * Fills rows of nearby place candidates on top of AbstractRecyclerViewAdapter, which supplies
 * results, inflater, context and the loading holder. onCreateViewHolder builds a MyRowHolder for
 * view type 2, and onBindViewHolder hands it the candidate at the same position in results. The
 * holder keeps that candidate so its own click listener can pass it to tapped. One DistanceBuilder
 * picks miles or kilometres and converts each candidate's meters for display.
 */
package com.zalvotix.fmgf.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.v4.local.LocalSuggestionCandidateResult
import com.zalvotix.fmgf.databinding.RowAddBusinessCandidateBinding
import com.zalvotix.fmgf.util.DistanceBuilder

/**
 * Nearby places offered on the name step. A listed place (existingId set) shows its rating; one
 * that is not listed yet shows the "unlisted" label instead. A tap hands the row to tapped.
 */
class AddBusinessNearbyRecyclerViewAdapter(
    context: Context,
    private val tapped: (LocalSuggestionCandidateResult) -> Unit,
) : AbstractRecyclerViewAdapter<LocalSuggestionCandidateResult, MyHolder>(context) {

    /**
     * Made once per adapter; distanceString reads its unit and its conversion on every bind.
     */
    private val distanceBuilder = DistanceBuilder(context)

    override fun onBindViewHolder(
        holder: MyHolder,
        position: Int,
    ) {
        // Only candidate rows are bound; loading rows, and every position when results is null,
        // are left as created.
        when (holder.itemViewType) {
            2 -> results?.get(position)?.let {
                (holder as MyRowHolder).bindResult(it)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MyHolder = when (viewType) {
        // Only view type 2 gets a candidate row; any other type gets the shared loading holder.
        2 -> MyRowHolder(
            RowAddBusinessCandidateBinding.inflate(inflater, parent, false)
        )

        else -> createLoadingHolder(parent)
    }

    /**
     * Picks the miles or km string, converts meters with distanceBuilder, and shows 0 for anything
     * under 0.1 of that unit, so 0.04 shows as 0 while 2.37 goes through
     * distanceBuilder.round(distance, 1).
     */
    private fun distanceString(meters: Long): String {
        val resourceId = if (distanceBuilder.isMiles)
            R.string.display_locations_miles
        else
            R.string.display_locations_km
        val distance = distanceBuilder.fromMeters(meters)
        return if (distance < 0.1) {
            context.resources.getString(resourceId, 0)
        } else {
            context.resources.getString(resourceId, distanceBuilder.round(distance, 1))
        }
    }

    inner class MyRowHolder(
        private val binding: RowAddBusinessCandidateBinding,
    ) : MyHolder(binding.root) {

        /**
         * Null until the first bind, so a tap before then does nothing; rebinding a recycled
         * holder replaces it.
         */
        private var result: LocalSuggestionCandidateResult? = null

        init {
            binding.root.setOnClickListener(this)
        }

        fun bindResult(result: LocalSuggestionCandidateResult) {
            this.result = result
            binding.rowAddBusinessCandidateName.text = result.name
            binding.rowAddBusinessCandidateAddress.text = result.address
            binding.rowAddBusinessCandidateDistance.text = distanceString(result.distanceMeters)

            // A listed place with no rating shows neither the rating bar nor the unlisted label.
            val listed = result.existingId != null
            val rating = result.rating
            if (listed && rating != null) {
                binding.rowAddBusinessCandidateRating.rating = rating.toFloat()
                binding.rowAddBusinessCandidateRating.visibility = View.VISIBLE
            } else {
                binding.rowAddBusinessCandidateRating.visibility = View.GONE
            }
            binding.rowAddBusinessCandidateUnlisted.visibility = if (listed) View.GONE else View.VISIBLE
        }

        override fun onClick(v: View) {
            result?.let { tapped(it) }
        }
    }
}
