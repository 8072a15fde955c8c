package com.zalvotix.fmgf.api.data.v4.local

/** Response to adding an establishment: the new id or an error message. */
data class AddEstablishmentResponse (
    val id: Long?,
    val errorMessage: String?
)
