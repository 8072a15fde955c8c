/*
 * Lets the user edit one text property of a listing and hands the new text back to the caller.
 * newIntent packs the property type, the pending and current values, the hint, the label, the
 * layout flag and the line count into extras. onCreate reads them once, sets up the labels, the
 * optional current-value block and the text field, and wires the update button. The button is the
 * only place a result is set, so leaving with back returns no data.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zalvotix.fmgf.databinding.ActivityEditListingPropertyBinding
import com.zalvotix.fmgf.transfer.EditListingPropertyType

/**
 * Extra keys shared by newIntent and onCreate; both must use the same names.
 */
private const val TYPE = "type"
private const val VALUE = "value"
private const val ORIGINAL_VALUE = "original_value"
private const val PLACEHOLDER = "placeholder"
private const val LABEL = "label"
private const val DISPLAY_ORIGINAL_VALUE_SEPARATELY = "display_original_value_separately"
private const val NUM_LINES = "num_lines"

/**
 * Edits one property of a listing. The field starts with the pending edit, else the current value;
 * when displayOriginalValueSeparately the current value is shown above the field instead, and
 * without a pending edit the field starts empty.
 * Update returns Pair(type, text) in "edit_listing_property_result" with RESULT_OK.
 */
class EditListingPropertyActivity : AppCompatActivity() {

    companion object {
        fun newIntent(
            context: Context,
            type: EditListingPropertyType,
            value: String?,
            originalValue: String?,
            placeholder: String?,
            label: String,
            displayOriginalValueSeparately: Boolean,
            numLines: Int
        ): Intent {
            val intent = Intent(context, EditListingPropertyActivity::class.java)
            intent.putExtra(TYPE, type)
            intent.putExtra(VALUE, value)
            intent.putExtra(ORIGINAL_VALUE, originalValue)
            intent.putExtra(PLACEHOLDER, placeholder)
            intent.putExtra(LABEL, label)
            intent.putExtra(DISPLAY_ORIGINAL_VALUE_SEPARATELY, displayOriginalValueSeparately)
            intent.putExtra(NUM_LINES, numLines)
            return intent
        }
    }

    private lateinit var binding: ActivityEditListingPropertyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditListingPropertyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This is a non-null cast, so the type extra must be present or onCreate throws.
        val type = intent.getSerializableExtra(TYPE) as EditListingPropertyType
        val value = intent.getStringExtra(VALUE)
        val originalValue = intent.getStringExtra(ORIGINAL_VALUE)
        val label = intent.getStringExtra(LABEL) ?: ""
        val displayOriginalValueSeparately = intent.getBooleanExtra(DISPLAY_ORIGINAL_VALUE_SEPARATELY, false)
        val numLines = intent.getIntExtra(NUM_LINES, 1)

        supportActionBar?.title = label
        binding.editListingPropertyLabel.text = label

        // The current-value block needs both the flag and a current value; with the flag but no
        // value it stays hidden.
        if (displayOriginalValueSeparately && originalValue != null) {
            binding.editListingPropertyCurrentLabel.text = "Current"
            binding.editListingPropertyCurrent.text = originalValue
            binding.editListingPropertyCurrentLabel.visibility = View.VISIBLE
            binding.editListingPropertyCurrent.visibility = View.VISIBLE
        } else {
            binding.editListingPropertyCurrentLabel.visibility = View.GONE
            binding.editListingPropertyCurrent.visibility = View.GONE
        }

        val text = binding.editListingPropertyText
        // A count above 1 makes the field multi-line with at least that many lines; 1, 0 or a
        // negative count gives a single-line field.
        if (numLines > 1) {
            text.setSingleLine(false)
            text.minLines = numLines
        } else {
            text.setSingleLine(true)
        }
        text.hint = intent.getStringExtra(PLACEHOLDER)
        // Example: with value null and originalValue "Main St", flag false starts the field with
        // "Main St", while flag true leaves it empty because the value already shows above.
        text.setText(value ?: if (displayOriginalValueSeparately) null else originalValue)

        binding.editListingPropertyUpdateButton.setOnClickListener {
            val result = Intent()
            // Kotlin's Pair is Serializable, so it fits in an extra. The text is sent as typed,
            // untrimmed, and a cleared field returns an empty string.
            result.putExtra("edit_listing_property_result", Pair(type, text.text.toString()))
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }
}
