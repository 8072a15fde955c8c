/*
 * Binds chain names from row_chain_ref for view type 2; each holder keeps the bound chain and
 * passes it to chainTapped when the row is clicked.
 */
package com.zalvotix.fmgf.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.ChainRef

/**
 * Chain rows (the base class gives view type 2 to result rows).
 */
class ChainRefAdapter(
    context: Context,
    private val chainTapped: (ChainRef) -> Unit
) : AbstractRecyclerViewAdapter<ChainRef, MyHolder>(context) {

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        when (holder.itemViewType) {
            // Loading rows are left unbound.
            2 -> results?.get(position)?.let { (holder as MyChainHolder).bindChain(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder = when (viewType) {
        2 -> MyChainHolder(inflater.inflate(R.layout.row_chain_ref, parent, false))
        else -> createLoadingHolder(parent)
    }

    inner class MyChainHolder(v: View) : MyHolder(v) {
        /**
         * Null until bound, so a tap on an unbound row does nothing.
         */
        private var chain: ChainRef? = null
        /**
         * Looked up once when the holder is made and reused on every rebind.
         */
        private val mName: TextView = v.findViewById(R.id.row_chain_ref_name)

        init {
            v.setOnClickListener(this)
        }

        fun bindChain(chain: ChainRef) {
            this.chain = chain
            mName.text = chain.name
        }

        override fun onClick(v: View) {
            chain?.let { chainTapped(it) }
        }
    }
}
