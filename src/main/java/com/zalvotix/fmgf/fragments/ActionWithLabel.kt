package com.zalvotix.fmgf.fragments

/**
 * A notification's action button: its label and where it leads.
 */
class ActionWithLabel(
    val label: String,
    val action: UrlAction,
)
