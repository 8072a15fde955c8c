/*
 * Describes each editable profile text field: the endpoint path its value is sent to, the
 * on-screen label, whether input spans lines, keyboard settings, optional hint text and the save
 * button caption. The view model reads apiUrl when saving and copies the label and save caption
 * for display. It turns a null helpText into an empty string and picks its validation rule by
 * matching on the constant.
 */
package com.zalvotix.fmgf.views

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

enum class EditProfileTextFieldType(
    val apiUrl: String,
    val label: String,
    val multiline: Boolean,
    val keyboardOptions: KeyboardOptions,
    val helpText: String?,
    val saveButtonLabel: String
) {
    /**
     * The hint repeats the 3 to 30 length range that the view model enforces on trimmed input.
     */
    NAME(
        apiUrl = "users/me/name",
        label = "Name",
        multiline = false,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            autoCorrect = false
        ),
        helpText = "Between 3 and 30 characters",
        saveButtonLabel = "Save Name"
    ),
    BIO(
        apiUrl = "users/me/bio",
        label = "Bio",
        multiline = true,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            autoCorrect = true
        ),
        helpText = null,
        saveButtonLabel = "Save Bio"
    ),
    /**
     * Uses a URI keyboard with capitalization off, since the view model rejects non-empty entries
     * that are not URLs.
     */
    WEBSITE(
        apiUrl = "users/me/website",
        label = "Website",
        multiline = false,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = false,
            keyboardType = KeyboardType.Uri
        ),
        helpText = null,
        saveButtonLabel = "Save Website"
    ),
    /**
     * The hint mirrors the view model's pattern of 3 to 22 letters, digits or underscores.
     */
    HANDLE(
        apiUrl = "users/me/handle",
        label = "Username",
        multiline = false,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = false
        ),
        helpText = "Between 3 and 22 characters and may only include letters, numbers, and underscores",
        saveButtonLabel = "Save Username"
    ),
    EMAIL(
        apiUrl = "users/me/email",
        label = "Email",
        multiline = false,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = false,
            keyboardType = KeyboardType.Email
        ),
        helpText = null,
        saveButtonLabel = "Save Email",
    )
}
