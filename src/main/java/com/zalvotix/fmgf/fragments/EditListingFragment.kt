/*
 * Shows a business's listing fields in an editable list and submits the user's changes as one
 * edit. The Business comes in as a serialized argument. The adapter shows it next to a shared
 * BusinessEdit that collects the new values. Each EditListingHandler callback opens
 * EditListingPropertyActivity with the pending and original values for one field. The activity's
 * result is written into BusinessEdit and the adapter is refreshed. The toolbar action sends the
 * whole edit through api() and closes the fragment on success.
 */
package com.zalvotix.fmgf.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.zalvotix.fmgf.EditListingPropertyActivity
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.EditListingAdapter
import com.zalvotix.fmgf.adapters.EditListingHandler
import com.zalvotix.fmgf.api.data.Business
import com.zalvotix.fmgf.api.data.BusinessDayHours
import com.zalvotix.fmgf.api.data.BusinessEdit
import com.zalvotix.fmgf.databinding.FragmentEditListingBinding
import com.zalvotix.fmgf.transfer.EditListingPropertyType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Tags the property-editor launch so onActivityResult acts only on results of that request.
 */
private const val REQUEST_CODE = 1
/**
 * Argument key that newInstance writes the Business under and onViewCreated reads it back from.
 */
private const val BUSINESS = "business"

class EditListingFragment : AbstractFragment(), EditListingHandler {
    companion object {
        fun newInstance(business: Business) =
            EditListingFragment().apply { arguments = Bundle().apply { putSerializable(BUSINESS, business) } }
    }

    /**
     * Non-null from onCreateView until onDestroy clears it, so later access goes through safe
     * calls.
     */
    private var binding: FragmentEditListingBinding? = null
    private lateinit var business: Business
    private lateinit var adapter: EditListingAdapter
    /**
     * One instance for the fragment's lifetime, shared with the adapter. It keeps every value
     * returned by the editor across many round trips.
     */
    private val businessEdit = BusinessEdit()
    /**
     * Becomes true once any editor result is accepted. saveEdit refuses to submit while it is
     * false, unless permanently closed is checked.
     */
    private var edited = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditListingBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Requires creation through newInstance. Without the argument, requireArguments throws or
        // the cast fails.
        business = requireArguments().getSerializable(BUSINESS) as Business
        // The adapter gets the original business and the pending edit to display both, and this
        // fragment as the handler for field taps.
        adapter = EditListingAdapter(requireContext(), business, businessEdit, this)
        binding?.apply {
            editListingList.setListAdapter(adapter)
            editListingList.fixUnclickableAfterScroll()
        }
    }

    private fun saveEdit() {
        val permanentlyClosedChecked = adapter.closedChecked()
        // Example: nothing edited and the closed box unchecked means a toast is shown and no
        // request is made.
        if (!edited && !permanentlyClosedChecked) {
            toastLong("Please edit one of the fields before submitting")
            return
        }
        showProgressBar()
        // Read from the adapter at submit time, so the checkbox state at that moment is what gets
        // sent.
        businessEdit.permanentlyClosed = permanentlyClosedChecked
        api()
            .addBusinessEdit(business.id, businessEdit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                hideProgressBar()
                toastLong("Thanks for your edit. We will process it as soon as we can!")
                // The fragment closes only on success. On failure it stays open with the collected
                // edits, so the user can submit again.
                popFragment()
            }, {
                hideProgressBar()
                toastLong(it.localizedMessage)
            })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_listing, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_edit_listing) {
            saveEdit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun refreshAdapter() {
        // Passes the shared edit back to the adapter before update, so the redrawn rows show the
        // newly stored value.
        adapter.businessEdit = businessEdit
        adapter.update()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or empty results leave both the edit and the edited flag unchanged.
        if (resultCode != Activity.RESULT_OK) return
        if (data == null) return
        when (requestCode) {
            REQUEST_CODE -> {
                val result = data.getSerializableExtra("edit_listing_property_result")
                // The safe cast drops any result that is not a Pair. Generic element types are
                // erased, so only the Pair itself is checked here.
                val typeValuePair = result as? Pair<EditListingPropertyType, String> ?: return
                // Set before the field mapping, so even a type that falls into else counts as an
                // edit.
                edited = true
                val type = typeValuePair.first
                val value = typeValuePair.second
                when (type) {
                    EditListingPropertyType.NAME -> businessEdit.name = value
                    EditListingPropertyType.ADDRESS -> businessEdit.address = value
                    EditListingPropertyType.WEBSITE -> businessEdit.website = value
                    EditListingPropertyType.PHONE -> businessEdit.phone = value
                    EditListingPropertyType.HOURS -> businessEdit.hours = value
                    EditListingPropertyType.MENU_ITEMS -> businessEdit.menuItems = value
                    EditListingPropertyType.MENU -> businessEdit.menuUrl = value
                    EditListingPropertyType.NOTES -> businessEdit.notes = value
                    else -> {}
                }
                refreshAdapter()
            }
        }
    }

    /**
     * Launches the single-field editor. The placeholder is resolved to a string only when given,
     * while the label is always resolved.
     */
    private fun showUpdateFragment(
        type: EditListingPropertyType,
        value: String?,
        originalValue: String?,
        @StringRes placeholder: Int?,
        @StringRes label: Int,
        displayOriginalValueSeparately: Boolean,
        numLines: Int,
    ) {
        val intent = EditListingPropertyActivity.newIntent(
            requireContext(),
            type,
            value,
            originalValue,
            placeholder?.run { getString(this) },
            getString(label),
            displayOriginalValueSeparately,
            numLines,
        )
        // The editor's answer returns to onActivityResult under REQUEST_CODE.
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun name() {
        showUpdateFragment(
            EditListingPropertyType.NAME,
            businessEdit.name,
            business.name,
            null,
            R.string.edit_listing_label_name,
            false,
            1
        )
    }

    override fun address() {
        showUpdateFragment(
            EditListingPropertyType.ADDRESS,
            businessEdit.address,
            business.address?.text,
            null,
            R.string.edit_listing_label_address,
            false,
            1
        )
    }

    /**
     * No original value is passed, so the editor has nothing to compare against. Five lines are
     * given for listing items.
     */
    override fun menuItems() {
        showUpdateFragment(
            EditListingPropertyType.MENU_ITEMS,
            businessEdit.menuItems,
            null,
            null,
            R.string.edit_listing_label_menu_items,
            false,
            5
        )
    }

    override fun phone() {
        showUpdateFragment(
            EditListingPropertyType.PHONE,
            businessEdit.phone,
            business.phone,
            null,
            R.string.edit_listing_label_phone,
            false,
            1
        )
    }

    /**
     * The original website comes from the business links, and a placeholder hint is supplied.
     */
    override fun website() {
        showUpdateFragment(
            EditListingPropertyType.WEBSITE,
            businessEdit.website,
            getLink("Website")?.url,
            R.string.edit_listing_placeholder_website,
            R.string.edit_listing_label_website,
            false,
            1
        )
    }

    override fun menu() {
        showUpdateFragment(
            EditListingPropertyType.MENU,
            businessEdit.menuUrl,
            getLink("Menu URL")?.url,
            R.string.edit_listing_placeholder_menu,
            R.string.edit_listing_label_menu,
            false,
            1
        )
    }

    /**
     * The current hours are rendered as text and shown apart from the new value, with four lines.
     */
    override fun hours() {
        showUpdateFragment(
            EditListingPropertyType.HOURS,
            businessEdit.hours,
            hoursToString(business.hours),
            null,
            R.string.edit_listing_label_hours,
            true,
            4
        )
    }

    override fun notes() {
        showUpdateFragment(
            EditListingPropertyType.NOTES,
            businessEdit.notes,
            null,
            null,
            R.string.edit_listing_label_notes,
            false,
            4
        )
    }

    /**
     * Returns the first link whose title matches case-insensitively. It returns null when the
     * links are null or none match.
     */
    private fun getLink(title: String) = business.links?.firstOrNull {
        it.title.equals(
            title,
            ignoreCase = true
        )
    }

    /**
     * Example: a day "Mon" with hours "9-5" becomes "Mon   9-5", with days joined by newlines. A
     * null list gives null.
     */
    private fun hoursToString(hours: List<BusinessDayHours>?) = hours?.joinToString("\n") {
        "${it.day}   ${it.hours}"
    }

    override fun onDestroy() {
        // Drops the view binding reference when the fragment is destroyed.
        binding = null
        super.onDestroy()
    }
}
