package com.zalvotix.fmgf.api.data.v4.local

import com.zalvotix.fmgf.api.data.Review as LegacyReview

/**
 * The same conversion as review.toLegacyReview(), called as a plain function. It lives in its own
 * file because both compile to the same JVM signature.
 */
fun toLegacyReview(review: Review): LegacyReview = review.toLegacyReview()
