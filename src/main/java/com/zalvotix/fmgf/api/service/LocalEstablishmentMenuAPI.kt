package com.zalvotix.fmgf.api.service

import com.zalvotix.fmgf.api.data.v4.local.LocalEstablishmentMenuResponse

import io.reactivex.Observable

/**
 * The menu call on its own, so a screen can be given just this part of APIServiceV4 (which
 * implements it with GET local/establishments/{id}/menu).
 */
interface LocalEstablishmentMenuAPI {
    fun fetchLocalEstablishmentMenu(id: Long): Observable<LocalEstablishmentMenuResponse>
}
