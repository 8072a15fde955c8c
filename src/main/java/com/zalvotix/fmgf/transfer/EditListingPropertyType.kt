package com.zalvotix.fmgf.transfer

/**
 * The listing property an editor changes; it comes back with the new value in the editor's
 * result.
 */
enum class EditListingPropertyType {
    NAME,
    ADDRESS,
    WEBSITE,
    PHONE,
    HOURS,
    MENU_ITEMS,
    MENU,
    NOTES,
}
