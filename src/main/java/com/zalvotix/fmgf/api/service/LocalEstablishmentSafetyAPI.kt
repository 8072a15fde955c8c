package com.zalvotix.fmgf.api.service

import com.zalvotix.fmgf.api.data.v4.local.LocalEstablishmentSafetyResponse

import io.reactivex.Observable

/**
 * The safety call on its own, so a screen can be given just this part of APIServiceV4 (which
 * implements it with GET local/establishments/{id}/safety).
 */
interface LocalEstablishmentSafetyAPI {
    fun fetchLocalEstablishmentSafety(id: Long): Observable<LocalEstablishmentSafetyResponse>
}
