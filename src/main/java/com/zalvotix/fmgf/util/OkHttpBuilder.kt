package com.zalvotix.fmgf.util

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Builds the OkHttp clients the API services use. Identity headers are added by each service's
 * own interceptor; this adds the server redirect and then the given interceptor.
 */
object OkHttpBuilder {

    /**
     * JVM system property naming a replacement server, e.g. "http://127.0.0.1:8080". When it is
     * set, every request goes to that scheme, host and port with its own path and query kept. When
     * it is unset or blank, requests go to the URLs the services were built with.
     */
    const val SERVER_PROPERTY = "fmgf.server"

    /**
     * Rewrites the scheme, host and port of each request to the server named by
     * [SERVER_PROPERTY]. The property is read per request, so a server set after a client was
     * built still takes effect.
     */
    fun serverInterceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val server = System.getProperty(SERVER_PROPERTY)?.takeIf { it.isNotBlank() }?.toHttpUrlOrNull()
        if (server == null) {
            chain.proceed(request)
        } else {
            val url = request.url.newBuilder()
                .scheme(server.scheme)
                .host(server.host)
                .port(server.port)
                .build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }

    fun defaultClient(interceptor: Interceptor): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(serverInterceptor())
            .addInterceptor(interceptor)
            .build()
    }
}
