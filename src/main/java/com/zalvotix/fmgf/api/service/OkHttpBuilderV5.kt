package com.zalvotix.fmgf.api.service

import com.zalvotix.fmgf.util.OkHttpBuilder
import okhttp3.OkHttpClient

/**
 * Starts the builder of the v5 client. The caller adds its own header and 403 interceptors; the
 * server redirect of [OkHttpBuilder.serverInterceptor] is already in place.
 */
object OkHttpBuilderV5 {

    fun builder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .addInterceptor(OkHttpBuilder.serverInterceptor())
    }
}
