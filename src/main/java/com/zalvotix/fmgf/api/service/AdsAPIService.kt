/*
 * Fetches the house ads and reports each impression and click back to the ads backend under
 * /api/ads/v1/. create builds the Retrofit service and adds fixed client headers to every call
 * through an interceptor. The device id, premium status and time zone are read once, when create
 * runs, so a later change reaches the server only through a newly created service. Unlike
 * APIService, this service sends no X-User-Id or X-User-Key header.
 */
package com.zalvotix.fmgf.api.service

import android.content.Context
import android.os.Build

import com.zalvotix.fmgf.api.ads.AdClick
import com.zalvotix.fmgf.api.ads.AdImpression
import com.zalvotix.fmgf.api.ads.AdList
import com.zalvotix.fmgf.context.persisted.DeviceIdContext
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.util.OkHttpBuilder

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
import retrofit2.http.Path

/**
 *  Service interface for the house ads.
 */
interface AdsAPIService {
    @GET("ads")
    fun fetch(): Observable<AdList>

    /**
     * The ad's externalId goes in the path; the body names the creative that was shown.
     */
    @POST("ads/{external_id}/impressions")
    fun sendImpression(
        @Path("external_id") externalId: Long,
        @Body impression: AdImpression
    ): Completable

    /**
     * As with sendImpression, the ad's externalId goes in the path and the body describes the
     * click.
     */
    @POST("ads/{external_id}/clicks")
    fun sendClick(
        @Path("external_id") externalId: Long,
        @Body click: AdClick
    ): Completable

    companion object Factory {
        fun create(context: Context): AdsAPIService {
            // These three values are captured here and reused by the interceptor for every request
            // this service makes.
            val deviceId = DeviceIdContext(context).deviceId
            val premiumStatus = PremiumContext(context).premiumSubscriptionStatus()
            val timeZone: String = TimeZone.getDefault()?.id ?: ""

            // header() replaces any header of the same name already on the request rather than
            // adding a second one.
            val headerInterceptor = Interceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("Client-Type", "android")
                    .header("Client-App-Version", "2.8.58")
                    .header("Client-App-Version-Code", "564")
                    .header("X-Android-Version", Build.VERSION.SDK_INT.toString())
                    .header("X-Android-Region-Code", Locale.getDefault().country ?: "")
                    .header("X-Device-Id", deviceId ?: "")
                    .header("X-Premium-Type", premiumStatus.headerValue)
                    .header("X-Time-Zone", timeZone)
                    .build()
                return@Interceptor chain.proceed(request)
            }
            val client = OkHttpBuilder.defaultClient(interceptor = headerInterceptor)

            // The base URL ends with "/" and no path starts with "/", so every path resolves under
            // /api/ads/v1/.
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .baseUrl("https://api.service.example/api/ads/v1/")
                .build()
                .create(AdsAPIService::class.java)
        }
    }
}
