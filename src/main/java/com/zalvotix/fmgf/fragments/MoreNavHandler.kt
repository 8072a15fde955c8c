package com.zalvotix.fmgf.fragments

import java.io.Serializable

/**
 * Navigation for the screens opened from the More tab (and from My Contributions). It travels in
 * the "nav_handler" argument of those screens, hence Serializable.
 */
interface MoreNavHandler : Serializable {
    fun pushBusinessDetailsFragment(id: Long)
    fun pushAirportDetailsFragment(id: Long)
}
