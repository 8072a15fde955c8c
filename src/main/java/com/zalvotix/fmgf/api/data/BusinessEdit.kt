package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * Request body of a suggested listing edit. Only the changed properties are set; Gson leaves the
 * null ones out.
 */
class BusinessEdit : Serializable {
    var name: String? = null
    var address: String? = null
    var website: String? = null
    var phone: String? = null
    var hours: String? = null
    var menuItems: String? = null
    var menuUrl: String? = null
    var notes: String? = null
    var permanentlyClosed: Boolean? = null
}
