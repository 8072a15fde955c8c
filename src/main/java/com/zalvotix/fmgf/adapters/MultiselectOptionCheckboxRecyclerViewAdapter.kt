/*
 * Shows a list of MultiSelectOption rows, each with a label and a checkbox, and records the ids of
 * checked options in the adapter-wide checked set. Row holders write to that set from the checkbox
 * listener and read it back on every bind, so a recycled row shows its new option's state.
 */
package com.zalvotix.fmgf.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.MultiSelectOption

class MultiselectOptionCheckboxRecyclerViewAdapter(
    context: Context,
) : AbstractRecyclerViewAdapter<MultiSelectOption, MyHolder>(context) {

    /**
     * Holds option ids rather than positions, so the selection still matches when rows are
     * recycled or the list is reordered; a set ignores duplicate adds.
     */
    val checked: MutableSet<Long> = HashSet()

    override fun onBindViewHolder(
        holder: MyHolder,
        position: Int,
    ) {
        when (holder.itemViewType) {
            // View type 2 is an option row; any other type is bound as nothing, and a null results
            // list leaves the row unbound.
            2 -> results?.get(position)?.let {
                (holder as MyRowHolder).bindOption(it)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MyHolder = when (viewType) {
        2 -> MyRowHolder(
            inflater.inflate(R.layout.row_add_business_tag, parent, false)
        )

        else -> createLoadingHolder(parent)
    }

    inner class MyRowHolder(
        v: View,
    ) : MyHolder(v) {

        private var option: MultiSelectOption? = null
        private val mName: TextView = v.findViewById(R.id.row_add_business_tag_name)
        private val cbEnabled: CheckBox = v.findViewById(R.id.row_add_business_tag_enabled)

        init {
            v.setOnClickListener(this)
            cbEnabled.setOnCheckedChangeListener { _, isChecked ->
                handleChecked(isChecked)
            }
        }

        fun bindOption(option: MultiSelectOption) {
            this.option = option
            mName.text = option.label
            // The new option is assigned before isChecked is set, because setting isChecked fires
            // the listener, and the listener must add or remove the id of this option, not the
            // previously bound one.
            cbEnabled.isChecked = checked.contains(option.id)
        }

        private fun handleChecked(isChecked: Boolean) {
            if (isChecked) {
                this.option?.let {
                    checked.add(it.id)
                }
            } else {
                this.option?.let {
                    checked.remove(it.id)
                }
            }
        }

        override fun onClick(v: View) {
            // A tap anywhere on the row flips the checkbox, and the checkbox's listener then
            // updates the checked set.
            cbEnabled.isChecked = !cbEnabled.isChecked
        }
    }
}
