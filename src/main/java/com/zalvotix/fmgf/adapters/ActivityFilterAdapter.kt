/*
 * Builds the rows of a filter screen: a location row, three checkbox rows and a distance spinner.
 * It reads their state back into the ActivityFilterContext it was given. The constructor inflates
 * each row once. update then rebuilds the list from those rows and records, in actions, which list
 * position belongs to which Action so rowTapped can dispatch taps. Checkbox values come from the
 * context only on the first build; later rebuilds, started by updateLocationContext, keep whatever
 * the user has checked. getUpdatedFilterContext writes the current row state into that same
 * context object and returns it.
 */
package com.zalvotix.fmgf.adapters

import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView

import com.zalvotix.fmgf.ActivityFilterActivity
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.context.ActivityFilterContext
import com.zalvotix.fmgf.context.LocationContext
import com.zalvotix.fmgf.util.DistanceBuilder

class ActivityFilterAdapter(private val activity: ActivityFilterActivity,
                            private val filterContext: ActivityFilterContext,
                            private val doneListener: () -> Unit
) : MyBaseAdapter(activity) {
    private val distanceBuilder = DistanceBuilder(context)
    private val isMiles = distanceBuilder.isMiles
    /**
     * Maps list position to Action and is refilled on each update. Separators, headers and the
     * spinner row get no entry, so taps on them are ignored.
     */
    private val actions = mutableMapOf<Int, Action>()
    /**
     * Filled once in init and used by rowTapped to find the checkbox to toggle for a checkbox
     * action.
     */
    private val checkboxes = mutableMapOf<Action, CheckBox>()

    /**
     * These rows are inflated once and re-added on every rebuild, so a checkbox's checked state
     * survives when the list is rebuilt.
     */
    private val includePhotosRow = getCheckboxRow("Include Photos")
    private val includeReviewsRow = getCheckboxRow("Include Reviews")
    private val includeNewBusinessesRow = getCheckboxRow("Include New Businesses")
    /**
     * The spinner shows these labels in this order, so a spinner position indexes this list
     * directly.
     */
    private val distanceOptions = getDistanceOptions(isMiles)
    private val distanceSpinnerRow = getSpinnerRow(getDistanceOptionAdapter(distanceOptions))

    private var locationContext =  filterContext.locationContext

    /**
     * update(true) seeds the checkboxes and spinner from filterContext before any user input.
     */
    init {
        update(true)

        setup(includePhotosRow, Action.INCLUDE_PHOTOS)
        setup(includeReviewsRow, Action.INCLUDE_REVIEWS)
        setup(includeNewBusinessesRow, Action.INCLUDE_NEW_BUSINESSES)
    }

    private fun getCheckboxRow(name: String): View {
        val row = inflate(R.layout.row_filter_checkbox)
        val nameView = row.findViewById<TextView>(R.id.row_filter_checkbox_name)
        nameView.text = name
        return row
    }

    private fun getDistanceOptionAdapter(distanceOptions: List<DistanceOption>): ArrayAdapter<String> {
        val distanceNames = distanceOptions.map { it.label }
        val adapter = ArrayAdapter<String>(
            context, android.R.layout.simple_list_item_1, distanceNames)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        return adapter
    }

    private fun getDistanceOptions(isMiles: Boolean): List<DistanceOption> {
        val distanceOptions = mutableListOf<DistanceOption>()
        // Position 0 has no distance, so choosing it makes getMaxDistanceMeters return null. Mile
        // options store rounded meters, e.g. 1 mile becomes 1609.
        distanceOptions.add(DistanceOption("Best Match", null))
        if (isMiles) {
            distanceOptions.add(DistanceOption("0.5 miles", 805))
            distanceOptions.add(DistanceOption("1 mile", 1609))
            distanceOptions.add(DistanceOption("2 miles", 3219))
            distanceOptions.add(DistanceOption("5 miles", 8047))
            distanceOptions.add(DistanceOption("10 miles", 16093))
            distanceOptions.add(DistanceOption("25 miles", 40234))
        } else {
            distanceOptions.add(DistanceOption("1 km", 1000))
            distanceOptions.add(DistanceOption("2 km", 2000))
            distanceOptions.add(DistanceOption("5 km", 5000))
            distanceOptions.add(DistanceOption("10 km", 10000))
            distanceOptions.add(DistanceOption("20 km", 20000))
            distanceOptions.add(DistanceOption("40 km", 40000))
        }
        return distanceOptions
    }

    /**
     * Maps the spinner position to meters, e.g. position 2 in miles mode gives 1609 and position 0
     * gives null.
     */
    private fun getMaxDistanceMeters(): Int?  {
        val selection = getSelection(distanceSpinnerRow)
        return distanceOptions[selection].distanceMeters
    }

    private fun getSelection(row: View): Int {
        val spinner = row.findViewById<Spinner>(R.id.row_filter_spinner)
        return spinner.selectedItemPosition
    }

    private fun getSpinnerRow(adapter: SpinnerAdapter): View {
        val row = inflate(R.layout.row_filter_spinner)
        val spinner = row.findViewById<Spinner>(R.id.row_filter_spinner)
        spinner.adapter = adapter
        return row
    }

    private fun isChecked(row: View): Boolean {
        val checkBox = row.findViewById<CheckBox>(R.id.row_filter_checkbox_name_enabled)
        return checkBox.isChecked
    }

    private fun setChecked(row: View, checked: Boolean) {
        val checkBox = row.findViewById<CheckBox>(R.id.row_filter_checkbox_name_enabled)
        checkBox.isChecked = checked
    }

    private fun setup(row: View, action: Action) {
        val checkBox = row.findViewById<CheckBox>(R.id.row_filter_checkbox_name_enabled)
        checkboxes[action] = checkBox
    }

    /**
     * actions and the rows are cleared together, so positions recorded below always match the rows
     * as rebuilt.
     */
    private fun update(initialLoad: Boolean) {
        actions.clear()
        clearRows()

        addSectionSeparator()
        // A null location context shows the fixed text "Current Location".
        val location = locationContext?.asLocationString() ?: "Current Location"
        addRow(getTitleTextView(R.drawable.ic_local, "Location", location))
        // count - 1 is the position of the row just added, so the tap mapping follows whatever
        // sections come before it.
        actions[count - 1] = Action.CHANGE_LOCATION

        addSectionHeader("Filters")
        // On the first load the value comes from the context. Afterwards the checkbox is set to
        // its own current state, which keeps the user's edit.
        setChecked(includePhotosRow, if (initialLoad) filterContext.includePhotos else isChecked(includePhotosRow))
        addRow(includePhotosRow)
        actions[count - 1] = Action.INCLUDE_PHOTOS
        setChecked(includeReviewsRow, if (initialLoad) filterContext.includeReviews else isChecked(includeReviewsRow))
        addRow(includeReviewsRow)
        actions[count - 1] = Action.INCLUDE_REVIEWS
        setChecked(includeNewBusinessesRow, if (initialLoad) filterContext.includeNewBusinesses else isChecked(includeNewBusinessesRow))
        addRow(includeNewBusinessesRow)
        actions[count - 1] = Action.INCLUDE_NEW_BUSINESSES

        // Select the row for the current max distance, if an option matches
        val maxDistanceMeters = filterContext.maxDistanceMeters
        // A stored distance with no matching option, e.g. 1500 meters, leaves the spinner at its
        // current position.
        if (maxDistanceMeters != null) {
            val spinner = distanceSpinnerRow.findViewById<Spinner>(R.id.row_filter_spinner)
            val selection = distanceOptions.indexOfFirst { it.distanceMeters == maxDistanceMeters }
            if (selection >= 0) spinner.setSelection(selection)
        }

        addSectionHeader("Distance")
        addRow(distanceSpinnerRow)

        notifyDataSetChanged()
    }

    /**
     * Mutates the original context rather than a copy, and returns that same instance.
     */
    fun getUpdatedFilterContext(): ActivityFilterContext {
        filterContext.includePhotos = isChecked(includePhotosRow)
        filterContext.includeReviews = isChecked(includeReviewsRow)
        filterContext.includeNewBusinesses = isChecked(includeNewBusinessesRow)
        filterContext.locationContext = locationContext
        filterContext.maxDistanceMeters = getMaxDistanceMeters()
        return filterContext
    }

    override fun rowTapped(position: Int) {
        // Positions with no recorded action return here without effect.
        val action = actions[position] ?: return
        if (action.isCheckBox) {
            // Tapping a checkbox row toggles its checkbox
            val checkBox = checkboxes[action]
            // Only the checkbox changes here; filterContext is updated later, when
            // getUpdatedFilterContext reads the boxes.
            checkBox?.toggle()
        } else {
            when (action) {
                Action.CHANGE_LOCATION -> activity.startPlaceAutocomplete()
                else -> {}
            }
        }
    }

    /**
     * Rebuilds with initialLoad false, so the location row shows the new value while the
     * checkboxes keep their user-set state.
     */
    fun updateLocationContext(locationContext: LocationContext?) {
        this.locationContext = locationContext
        update(false)
    }

    /**
     * isCheckBox decides whether rowTapped toggles a checkbox or handles the action in the when
     * branch.
     */
    private enum class Action(val isCheckBox: Boolean) {
        CHANGE_LOCATION(false),
        INCLUDE_PHOTOS(true),
        INCLUDE_REVIEWS(true),
        INCLUDE_NEW_BUSINESSES(true)
    }

    /**
     * A null distanceMeters stands for the option with no distance limit.
     */
    private data class DistanceOption(
        val label: String,
        val distanceMeters: Int?
    )

}
