/*
 * Shows one tip as a list. newInstance stores the tip and business name in the arguments, and
 * onViewCreated reads them back and hands them to a private adapter that builds every row when it
 * is constructed. The binding is held from onCreateView until onDestroy.
 */
package com.zalvotix.fmgf.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.MyBaseAdapter
import com.zalvotix.fmgf.api.data.LocalBusinessTip
import com.zalvotix.fmgf.databinding.FragmentLocalBusinessTipDetailsBinding
import com.zalvotix.fmgf.util.DateFormatter
import java.util.Date

/**
 * Argument keys written by newInstance and read in onViewCreated; both sides must use the same
 * strings.
 */
private const val TIP = "tip"
private const val BUSINESS_NAME = "business_name"

/**
 * One tip: the business it is about, who left it, and the tip with its date.
 */
class LocalBusinessTipDetailsFragment : AbstractFragment() {

    companion object {
        fun newInstance(tip: LocalBusinessTip, businessName: String?): LocalBusinessTipDetailsFragment {
            return LocalBusinessTipDetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TIP, tip)
                    putString(BUSINESS_NAME, businessName)
                }
            }
        }
    }

    private var binding: FragmentLocalBusinessTipDetailsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLocalBusinessTipDetailsBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("Tip")
        val arguments = requireArguments()
        // The cast holds only for fragments made by newInstance; without a tip argument it throws.
        val tip = arguments.getSerializable(TIP) as LocalBusinessTip
        val adapter = TipDetailsAdapter(requireContext(), tip, arguments.getString(BUSINESS_NAME))
        binding?.localBusinessTipDetailsList?.let { setListAdapter(it, adapter) }
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    private class TipDetailsAdapter(context: Context, tip: LocalBusinessTip, businessName: String?) : MyBaseAdapter(context) {
        init {
            // A null business name leaves out the section header, so the list starts with the user
            // row.
            businessName?.let { addSectionHeader(it) }

            val user = tip.user
            // A null or blank name shows "User" instead. For example, a name of only spaces
            // becomes "User".
            addRow(getTitleTextViewNoIcon(user.name?.takeIf { it.isNotBlank() } ?: "User", user.label))

            val tipView = inflate(R.layout.local_tip_tip)
            tipView.findViewById<TextView>(R.id.local_tip_tip).text = tip.tip
            // The date is relative to the moment the adapter is built and does not change while
            // the screen is shown.
            tipView.findViewById<TextView>(R.id.local_tip_date).text =
                DateFormatter.relativelyFormatted(tip.createdEpochMillis, Date())
            addRow(tipView)

            // All rows are added during construction, so the list is notified once they are in
            // place.
            notifyDataSetChanged()
        }
    }
}
