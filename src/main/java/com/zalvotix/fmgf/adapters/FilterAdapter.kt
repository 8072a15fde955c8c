package com.zalvotix.fmgf.adapters

import android.content.Context
import android.widget.CheckBox
import android.widget.TextView
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.context.SearchContext
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.domain.DisplayTag
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

private const val DEDICATED_FRYER_SOURCE_ID = "filter_dedicated_fryer_a_001"

/**
 * The rows of FilterActivity: a "show everything" row, the feature filters and the categories
 * (display tags, featured ones first). The dedicated-fryer filter is for premium users; for anyone
 * else ticking it goes to the paywall through requiresPremiumHandler and the box stays clear.
 */
class FilterAdapter(
    context: Context,
    private val displayTags: List<DisplayTag>,
    searchContext: SearchContext,
    private val filterTapped: () -> Unit,
    private val requiresPremiumHandler: RequiresPremiumHandler
) : MyBaseAdapter(context) {

    /**
     * A copy, so the caller's context is untouched when the screen is left without filtering.
     */
    private val searchContext: SearchContext = copyOf(searchContext)
    private var premium = PremiumContext(context).premiumSubscriptionStatus().isPremium

    private var showAllRow = -1
    /**
     * Row position to the check box that a tap on the row toggles.
     */
    private val checkBoxes = HashMap<Int, CheckBox>()

    init {
        update()
    }

    fun getUpdatedSearchContext(): SearchContext = searchContext

    fun setPremium(premium: Boolean) {
        this.premium = premium
        update()
    }

    private fun update() {
        checkBoxes.clear()
        clearRows()

        val showAll = inflate(R.layout.row_filter_all)
        showAll.findViewById<TextView>(R.id.text).text = "Show All (clear filters)"
        addRow(showAll)
        showAllRow = count - 1

        addSectionHeader("Features")
        addCheckBoxRow("Celiac Friendly", searchContext.celiacFriendly) {
            searchContext.celiacFriendly = it
            true
        }
        addCheckBoxRow("Dedicated Gluten-Free Facility", searchContext.dedicatedFacilities) {
            searchContext.dedicatedFacilities = it
            true
        }
        val fryerLabel = if (premium) "Dedicated Fryer" else "Dedicated Fryer (Premium)"
        addCheckBoxRow(fryerLabel, searchContext.dedicatedFryer && premium) { checked ->
            if (checked && !premium) {
                requiresPremiumHandler.requiresPremium(DEDICATED_FRYER_SOURCE_ID)
                false
            } else {
                searchContext.dedicatedFryer = checked
                true
            }
        }

        if (displayTags.isNotEmpty()) {
            addSectionHeader("Categories")
            // sortedByDescending is stable, so tags keep their order within each group.
            for (tag in displayTags.sortedByDescending { it.featureInFilter }) {
                addCheckBoxRow(tag.name, searchContext.tagIds.contains(tag.id)) { checked ->
                    searchContext.tagIds = if (checked) searchContext.tagIds + tag.id else searchContext.tagIds - tag.id
                    true
                }
            }
        }

        notifyDataSetChanged()
    }

    /**
     * onChecked returns false to refuse the change, which clears the box again.
     */
    private fun addCheckBoxRow(name: String, checked: Boolean, onChecked: (Boolean) -> Boolean) {
        val row = inflate(R.layout.row_filter_checkbox)
        row.findViewById<TextView>(R.id.row_filter_checkbox_name).text = name
        val checkBox = row.findViewById<CheckBox>(R.id.row_filter_checkbox_name_enabled)
        // A focusable box would keep the list from reporting taps on the rest of the row.
        checkBox.isFocusable = false
        checkBox.isChecked = checked
        checkBox.setOnCheckedChangeListener { box, isChecked ->
            if (!onChecked(isChecked)) {
                box.isChecked = false
            }
        }
        addRow(row)
        checkBoxes[count - 1] = checkBox
    }

    override fun rowTapped(row: Int) {
        if (row == showAllRow) {
            searchContext.celiacFriendly = false
            searchContext.dedicatedFacilities = false
            searchContext.dedicatedFryer = false
            searchContext.tagIds = emptySet()
            filterTapped()
            return
        }
        checkBoxes[row]?.let { it.isChecked = !it.isChecked }
    }

    private fun copyOf(searchContext: SearchContext): SearchContext {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(searchContext) }
        return ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() } as SearchContext
    }
}
