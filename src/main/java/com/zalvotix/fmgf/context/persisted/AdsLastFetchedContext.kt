package com.zalvotix.fmgf.context.persisted

/** When (epoch millis, 0 if never) and where the ads were last fetched. */
class AdsLastFetchedContext(val epochMillis: Long, val lastKnownLocation: LastKnownLocation?)
