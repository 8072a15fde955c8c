package com.zalvotix.fmgf.api.data.v4.local

/**
 * A photo preview of LocalEstablishmentDetails. No field of it is read by the app.
 */
class PhotoRef
