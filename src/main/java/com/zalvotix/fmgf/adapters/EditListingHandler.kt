package com.zalvotix.fmgf.adapters

/**
 * One call per listing property; each opens that property's editor.
 */
interface EditListingHandler {
    fun name()
    fun address()
    fun menuItems()
    fun phone()
    fun website()
    fun menu()
    fun hours()
    fun notes()
}
