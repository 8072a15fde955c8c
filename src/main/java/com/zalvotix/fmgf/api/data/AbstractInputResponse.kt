package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * Base of the responses to form input (sign in, sign up, add review). A rejected input comes back
 * with a non-empty errors list; callers show the first error's value.
 */
open class AbstractInputResponse : Serializable {
    var errors: List<InputError>? = null
}
