package com.zalvotix.fmgf.api.data.v4.local

/**
 * The user's own review in LocalEstablishmentDetails. No field of it is read by the app.
 */
class MyReviewPreview
