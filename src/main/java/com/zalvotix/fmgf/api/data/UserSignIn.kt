package com.zalvotix.fmgf.api.data

/**
 * Sign-in request, filled field by field.
 */
class UserSignIn {
    var email: String? = null
    var password: String? = null
}
