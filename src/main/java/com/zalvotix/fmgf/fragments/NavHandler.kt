/*
 * Contract for opening the business details screen by its numeric id.
 */
package com.zalvotix.fmgf.fragments

interface NavHandler{
    fun pushBusinessDetailsFragment(id : Long)
}
