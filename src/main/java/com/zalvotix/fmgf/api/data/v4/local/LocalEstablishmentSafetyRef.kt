package com.zalvotix.fmgf.api.data.v4.local

/**
 * The safety summary of LocalEstablishmentDetails. No field of it is read by the app.
 */
class LocalEstablishmentSafetyRef
