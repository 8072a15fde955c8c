/*
 * Builds a ListView of a listing's editable fields. Each row shows the pending edit from
 * businessEdit or, failing that, the business's current value, and a "Permanently Closed" checkbox
 * row comes last. update() rebuilds every row together with the actions map from row position to
 * field, and rowTapped looks a position up there to call the matching EditListingHandler method.
 * The closed flag lives in the adapter, outlasts rebuilds and is read through closedChecked().
 * Assigning a new businessEdit shows nothing until update() runs again.
 */
package com.zalvotix.fmgf.adapters

import android.content.Context
import android.widget.CheckBox
import android.widget.TextView
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.Business
import com.zalvotix.fmgf.api.data.BusinessEdit

/**
 * The fields of a listing that can be edited, each showing the pending edit or else the current
 * value, and the "permanently closed" checkbox.
 */
class EditListingAdapter(
    context: Context,
    private val business: Business,
    var businessEdit: BusinessEdit,
    private val handler: EditListingHandler
) : MyBaseAdapter(context) {

    private enum class EditListingAction {
        NAME,
        ADDRESS,
        MENU_ITEMS,
        PHONE,
        WEBSITE,
        MENU,
        HOURS,
        NOTES,
        CLOSED
    }

    /**
     * Row position to the field it edits. The intro and separator rows get no entry, so taps on
     * them fall to the null branch of rowTapped.
     */
    private val actions = HashMap<Int, EditListingAction>()
    /**
     * update() never resets this, so a rebuild keeps whatever the user ticked (see the isChecked
     * line below).
     */
    private var closed = false
    /**
     * The box from the latest rebuild, so that a tap anywhere on its row can toggle it.
     */
    private var closedCheckBox: CheckBox? = null

    init {
        // Builds the rows at once, so the list has content before anything calls update().
        update()
    }

    fun closedChecked(): Boolean = closed

    fun update() {
        // Rows and actions are cleared together so positions start again at 0; a stale entry would
        // send a tap to the wrong field.
        actions.clear()
        clearRows()

        val intro = inflate(R.layout.edit_listing_text)
        intro.findViewById<TextView>(R.id.edit_listing_text).text =
            "Tap a field to suggest a change. Your suggestions are reviewed before the listing is updated."
        addRow(intro)

        addSectionSeparator()
        // The pending edit wins over the current value; when both are null, the title row hides
        // its text.
        addProperty(R.string.edit_listing_label_name, businessEdit.name ?: business.name, EditListingAction.NAME)
        addProperty(R.string.edit_listing_label_address, businessEdit.address ?: business.address?.text, EditListingAction.ADDRESS)
        addProperty(R.string.edit_listing_label_phone, businessEdit.phone ?: business.phone, EditListingAction.PHONE)
        // Website and menu fall back to the business link whose title matches "Website" or "Menu
        // URL", ignoring case.
        addProperty(R.string.edit_listing_label_website, businessEdit.website ?: link("Website"), EditListingAction.WEBSITE)
        addProperty(R.string.edit_listing_label_menu, businessEdit.menuUrl ?: link("Menu URL"), EditListingAction.MENU)
        // Menu items have no current value on the business, so only a pending edit shows.
        addProperty(R.string.edit_listing_label_menu_items, businessEdit.menuItems, EditListingAction.MENU_ITEMS)
        // Current hours become one line per entry, the day and hours joined by three spaces, e.g.
        // "Mon   9-5".
        addProperty(
            R.string.edit_listing_label_hours,
            businessEdit.hours ?: business.hours?.joinToString("\n") { "${it.day}   ${it.hours}" },
            EditListingAction.HOURS
        )
        // Notes, like menu items, show only the pending edit.
        addProperty(R.string.edit_listing_label_notes, businessEdit.notes, EditListingAction.NOTES)

        addSectionSeparator()
        val closedRow = inflate(R.layout.row_edit_listing_checkbox)
        closedRow.findViewById<TextView>(R.id.row_edit_listing_checkbox_name).text = "Permanently Closed"
        val checkBox = closedRow.findViewById<CheckBox>(R.id.row_edit_listing_checkbox_enabled)
        // A focusable box would keep the list from reporting taps on the rest of the row.
        checkBox.isFocusable = false
        checkBox.isChecked = closed
        checkBox.setOnCheckedChangeListener { _, isChecked -> closed = isChecked }
        closedCheckBox = checkBox
        addRow(closedRow)
        // count - 1 is the position of the row just added.
        actions[count - 1] = EditListingAction.CLOSED

        notifyDataSetChanged()
    }

    /**
     * Adds a title and value row and records its position, which must happen right after addRow
     * for count - 1 to point at it.
     */
    private fun addProperty(labelRes: Int, value: String?, action: EditListingAction) {
        addRow(getTitleTextViewNoIcon(context.getString(labelRes), value))
        actions[count - 1] = action
    }

    /**
     * The URL of the first link whose title matches, or null when there are no links or none
     * match.
     */
    private fun link(title: String): String? =
        business.links?.firstOrNull { it.title.equals(title, ignoreCase = true) }?.url

    override fun rowTapped(row: Int) {
        when (actions[row]) {
            EditListingAction.NAME -> handler.name()
            EditListingAction.ADDRESS -> handler.address()
            EditListingAction.MENU_ITEMS -> handler.menuItems()
            EditListingAction.PHONE -> handler.phone()
            EditListingAction.WEBSITE -> handler.website()
            EditListingAction.MENU -> handler.menu()
            EditListingAction.HOURS -> handler.hours()
            EditListingAction.NOTES -> handler.notes()
            // The checkbox listener keeps `closed` in step with the box.
            EditListingAction.CLOSED -> closedCheckBox?.let { it.isChecked = !it.isChecked }
            // Intro and separator rows ignore taps.
            null -> {}
        }
    }
}
