/*
 * A RadioGroup whose radio buttons carry integer tags as strings. Checking a button hides the
 * other radio buttons and shows an optional ImageButton tagged "expandButton", and clicking that
 * button shows them all again. A user check reports the checked button's tag to the tag listener.
 * setCheckedByTag changes the selection from code with fireListener off, so the listener is not
 * called back for changes the caller made itself.
 */
package com.zalvotix.fmgf.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children

class CollapsibleRadioGroup: RadioGroup {

	private var onTagSelectedListener: ((tag: Int) -> Unit)? = null
	private val expandTag = "expandButton"
	/**
	 * Set to false only during setCheckedByTag, so the check-change events it causes skip the
	 * collapse and the tag listener.
	 */
	private var fireListener = true

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		// The one-argument constructor delegates here, so both get this listener.
		this.setOnCheckedChangeListener { _, checkedId -> this.onCheckedChanged(checkedId) }
	}

	fun setCheckedByTag(tag: Int?, collapseOthers: Boolean) {
		this.fireListener = false
		if (tag != null) {
			// Views are looked up by the string form of the tag, so "3" matches tag 3. An unknown
			// tag changes nothing.
			val button = this.findViewWithTag<RadioButton>(tag.toString())
			if (button != null) {
				button.isChecked = true
				if (collapseOthers) {
					this.collapse(button.id)
				}
			}
		} else {
			// A null tag unchecks every radio button and shows them all.
			this.children.filterIsInstance<RadioButton>().forEach { child -> child.isChecked = false }
			this.expand()
		}
		this.fireListener = true
	}

	fun setOnTagSelectedListener(listener: (tag: Int) -> Unit) {
		this.onTagSelectedListener = listener
	}

	private fun getCheckedTag(): Int? {
		val checkedId = this.checkedRadioButtonId
		return if (checkedId > -1) {
			// The tag must parse as a decimal integer, because toInt throws otherwise.
			this.findViewById<RadioButton>(checkedId)?.tag.toString().toInt()
		} else {
			null
		}
	}

	private fun onCheckedChanged(checkedId: Int) {
		if (!this.fireListener) {
			// Prevent firing the listener
			return
		}
		this.collapse(checkedId)
		val checkedTag = this.getCheckedTag()
		if (checkedTag != null) {
			this.onTagSelectedListener?.invoke(checkedTag)
		}
	}

	private fun collapse(checkedId: Int) {
		// Hide other children, keep the checked one visible
		this.children.filterIsInstance<RadioButton>().forEach { child ->
			child.visibility = if (child.id != checkedId) GONE else VISIBLE
		}

		// Display expand button in place of collapsed radio
		val expandButton = this.findExpandButton()
		if (expandButton != null) {
			// The click listener is reattached on every collapse, which only replaces the previous
			// one.
			expandButton.setOnClickListener { expand() }
			expandButton.visibility = View.VISIBLE
		}
	}

	private fun expand() {
		// Remove the expand button from the view
		this.findExpandButton()?.visibility = View.GONE

		// Make all the child radio buttons visible again
		this.children.filter { child -> child is RadioButton }.forEach { child ->
			child.visibility = View.VISIBLE
		}
	}

	private fun findExpandButton(): ImageButton? {
		return this.findViewWithTag<ImageButton>(expandTag)
	}
}
