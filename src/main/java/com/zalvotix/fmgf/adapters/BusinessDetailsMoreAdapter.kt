package com.zalvotix.fmgf.adapters

import android.content.Context
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.Business
import com.zalvotix.fmgf.api.data.BusinessMoreInfo
import com.zalvotix.fmgf.transfer.DeviceSize

/**
 * The "More Info" page of a business: hours, notes, categories and other links, the sections that
 * BusinessDetailsAdapter's "More Info" row names. Only the links are tappable.
 */
class BusinessDetailsMoreAdapter(
    context: Context,
    business: Business,
    private val handler: BusinessDetailsMoreHandler,
    deviceSize: DeviceSize
) : MyBaseAdapter(context) {

    /**
     * Row position to the link that the row opens.
     */
    private val links = HashMap<Int, BusinessMoreInfo>()

    init {
        business.hours?.takeIf { it.isNotEmpty() }?.let { hours ->
            addSectionHeader("Hours")
            for (dayHours in hours) {
                addRow(getTitleTextViewNoIcon(dayHours.day ?: "", dayHours.hours))
            }
        }

        business.labeledMessages?.takeIf { it.isNotEmpty() }?.let { messages ->
            addSectionHeader("Notes")
            for (message in messages) {
                // Messages without a label show their text alone.
                val label = message.label
                if (label != null) {
                    addRow(getTitleTextViewNoIcon(label, message.message))
                } else {
                    addRow(getTextView(message.message))
                }
            }
        }

        addSectionHeader("Categories")
        addRow(getTextView(business.getCategoriesPreview() ?: "None"))

        business.moreInfo?.takeIf { it.isNotEmpty() }?.let { moreInfo ->
            addSectionHeader("Other Links")
            for (info in moreInfo) {
                addRow(getTitleTextView(R.drawable.ic_website, info.title ?: info.url, info.urlDisplay ?: info.url))
                links[count - 1] = info
            }
        }

        notifyDataSetChanged()
    }

    override fun rowTapped(row: Int) {
        links[row]?.let { handler.moreInfo(it) }
    }
}
