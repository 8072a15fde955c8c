/*
 * Declares three authentication endpoints of the version 5 backend and builds a Retrofit client
 * for them. create reads the auth token, session count, device id, premium status, time zone and
 * locale once, and a first interceptor copies them into headers on every request. A second
 * interceptor inspects each response and, on HTTP 403, broadcasts a sign-out intent so the app can
 * prompt for sign-in, while still returning the response. Bodies are parsed with Gson and exposed
 * as RxJava 2 Completable or Observable values.
 */
package com.zalvotix.fmgf.api.service

import android.content.Context
import android.content.Intent
import android.os.Build

import com.zalvotix.fmgf.api.data.v5.auth.ConvertAuthTokenRequest
import com.zalvotix.fmgf.api.data.v5.auth.ConvertAuthTokenResponse
import com.zalvotix.fmgf.api.data.v5.auth.DisposeAuthTokenRequest
import com.zalvotix.fmgf.context.persisted.AppUsageContext
import com.zalvotix.fmgf.context.persisted.AuthContext
import com.zalvotix.fmgf.context.persisted.DeviceIdContext
import com.zalvotix.fmgf.context.persisted.PremiumContext

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.Locale
import java.util.TimeZone

import okhttp3.Interceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface APIServiceV5 {

    @GET("auth/token/test")
    fun test(): Completable

    @POST("auth/dispose")
    fun disposeAuthToken(@Body request: DisposeAuthTokenRequest): Completable

    @POST("auth/convert-legacy")
    fun convertLegacyAuthToken(@Body request: ConvertAuthTokenRequest): Observable<ConvertAuthTokenResponse>

    companion object Factory {
        fun create(context: Context): APIServiceV5 {
            val authContext = AuthContext(context)
            val appUsageContext = AppUsageContext(context)

            // The session count and token are read once here; with no stored token X-Auth is sent
            // empty, and a changed token reaches requests only through a new instance.
            val numSessions = appUsageContext.numUses
            val auth = authContext.authToken ?: ""

            val deviceId = DeviceIdContext(context).deviceId

            val premiumStatus = PremiumContext(context).premiumSubscriptionStatus()

            val premiumHeader = premiumStatus.headerValue
            val noAdsHeader = if (premiumStatus.isPremium) "true" else "false"
            val timeZone: String = TimeZone.getDefault()?.id ?: ""
            // The locale is captured at creation, so both the region and language headers keep the
            // values from that moment.
            val locale = Locale.getDefault()

            val headerInterceptor = Interceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("X-Client-Type", "android")
                    .header("X-Client-App-Version", "2.8.58")
                    .header("X-App-Version-Code", "564")
                    .header("X-Android-Version", Build.VERSION.SDK_INT.toString())
                    .header("X-Android-Model", Build.MODEL)
                    .header("X-Android-Region-Code", locale.country ?: "")
                    .header("X-Android-Preferred-Language", locale.language ?: "")
                    .header("X-Auth", auth)
                    .header("X-Num-Sessions", numSessions.toString())
                    .header("X-Device-Id", deviceId ?: "")
                    .header("X-Premium-Type", premiumHeader)
                    .header("X-Premium-Exclude-Ads", noAdsHeader)
                    .header("X-Time-Zone", timeZone)
                    .build()
                return@Interceptor chain.proceed(request)
            }

            // Interceptors run in the order added, so the response check proceeds with a request
            // that already carries the headers and sees each response before the caller does.
            val client = OkHttpBuilderV5.builder()
                .addInterceptor(headerInterceptor)
                .addInterceptor { chain ->
                    val response = chain.proceed(chain.request())
                    // A 403 means the session is no longer valid; ask the app to sign in again
                    if (response.code == 403) {
                        // An implicit broadcast that any receiver registered for this action gets;
                        // each 403 sends one, so several failing calls send several broadcasts.
                        val intent = Intent("signed_out_broadcast")
                        intent.putExtra("prompt_sign_in", true)
                        context.sendBroadcast(intent)
                    }

                    // The response is returned unchanged, so the caller's Completable or
                    // Observable still fails with an HTTP error for the 403.
                    response
                }
                .build()

            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .baseUrl("https://api.service.example/api/v5/")
                .build()
                .create(APIServiceV5::class.java)
        }
    }
}
