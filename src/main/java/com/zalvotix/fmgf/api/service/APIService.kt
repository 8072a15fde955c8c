package com.zalvotix.fmgf.api.service

import android.content.Context
import android.os.Build

import com.zalvotix.fmgf.api.data.AddLocalBookmarksListPlaceOfInterestRequest
import com.zalvotix.fmgf.api.data.AddLocalBusinessHelpImproveAnswerRequest
import com.zalvotix.fmgf.api.data.AddLocalBusinessTipRequest
import com.zalvotix.fmgf.api.data.AddReview
import com.zalvotix.fmgf.api.data.AddReviewResponse
import com.zalvotix.fmgf.api.data.AppSync
import com.zalvotix.fmgf.api.data.Business
import com.zalvotix.fmgf.api.data.BusinessEdit
import com.zalvotix.fmgf.api.data.BusinessPhoto
import com.zalvotix.fmgf.api.data.BusinessRefsResponse
import com.zalvotix.fmgf.api.data.BusinessSuggestion
import com.zalvotix.fmgf.api.data.ChainRef
import com.zalvotix.fmgf.api.data.LocalBookmark
import com.zalvotix.fmgf.api.data.LocalBookmarkDetails
import com.zalvotix.fmgf.api.data.LocalBookmarkUpdateRequest
import com.zalvotix.fmgf.api.data.LocalBookmarkUpdateResponse
import com.zalvotix.fmgf.api.data.LocalBookmarksListDetails
import com.zalvotix.fmgf.api.data.LocalBookmarksListPlaceOfInterest
import com.zalvotix.fmgf.api.data.LocalBusinessTip
import com.zalvotix.fmgf.api.data.NewsResponse
import com.zalvotix.fmgf.api.data.PremiumStatusRequest
import com.zalvotix.fmgf.api.data.RecentActivityResponse
import com.zalvotix.fmgf.api.data.Review
import com.zalvotix.fmgf.api.data.UploadUrl
import com.zalvotix.fmgf.api.data.User
import com.zalvotix.fmgf.api.data.UserRegister
import com.zalvotix.fmgf.api.data.UserSignIn
import com.zalvotix.fmgf.context.persisted.DeviceIdContext
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.util.OkHttpBuilder

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.Locale
import java.util.TimeZone

import okhttp3.Interceptor
import okhttp3.MultipartBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 *  Service interface for the older backend API (businesses, bookmarks, account), base /api/v3/.
 *  The signed-in user travels in the same X-User-Id / X-User-Key headers as in V4.
 */
interface APIService {

    // ACCOUNT

    @GET("app/sync")
    fun appSync(): Observable<AppSync>

    @GET("users/{user_id}")
    fun user(@Path("user_id") userId: Long): Observable<User>

    @GET("users/handle/{handle}")
    fun userByHandle(@Path("handle") handle: String): Observable<User>

    @POST("users/sign-in")
    fun signIn(@Body request: UserSignIn): Observable<UserTokenResponse>

    @POST("users/sign-up")
    fun signUp(@Body request: UserRegister): Observable<UserTokenResponse>

    /**
     * Retrofit leaves out a null lat/lng, so the counts can be asked for without a location.
     */
    @GET("badges")
    fun fetchBadges(
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?
    ): Observable<BadgesResponse>

    /**
     * Answers the stored status again, after a fresh look at the purchase.
     */
    @POST("subscriptions/android/check")
    fun checkSubscriptionStatus(@Body request: PremiumStatusRequest): Observable<PremiumStatusResponse>

    @POST("subscriptions/android/status")
    fun fetchSubscriptionStatus(@Body request: PremiumStatusRequest): Observable<PremiumStatusResponse>

    /**
     * The answer carries an absolute URL, which is then given to uploadUserPhoto.
     */
    @GET("users/{user_id}/photo/upload-url")
    fun uploadUserPhotoUrl(@Path("user_id") userId: Long): Observable<UploadUrl>

    @Multipart
    @POST
    fun uploadUserPhoto(
        @Url url: String,
        @Part photo: MultipartBody.Part
    ): Completable

    @GET("users/{user_id}/reviews")
    fun userReviews(@Path("user_id") userId: Long): Observable<List<Review>>

    @GET("users/{user_id}/photos")
    fun userPhotos(@Path("user_id") userId: Long): Observable<List<BusinessPhoto>>

    // BUSINESSES

    @GET("businesses/{id}")
    fun business(@Path("id") id: Long): Observable<Business>

    /**
     * Nearest first; page 0 is the first page.
     */
    @GET("businesses/nearby")
    fun nearby(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("page") page: Int?
    ): Observable<BusinessRefsResponse>

    /**
     * Every null argument is left out of the query. With lat/lng the results are nearest first
     * (sort "rating": best rated first); with only a location string they are centred on the place
     * of that name. tagIds is a comma-separated list of display tag ids.
     */
    @GET("businesses/search")
    fun search(
        @Query("query") query: String?,
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?,
        @Query("location") location: String?,
        @Query("celiacFriendly") celiacFriendly: Boolean?,
        @Query("dedicatedFacilities") dedicatedFacilities: Boolean?,
        @Query("dedicatedFryer") dedicatedFryer: Boolean?,
        @Query("openNow") openNow: Boolean?,
        @Query("sort") sort: String?,
        @Query("tagIds") tagIds: String?,
        @Query("page") page: Int?
    ): Observable<BusinessRefsResponse>

    @GET("activity")
    fun activity(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double
    ): Observable<RecentActivityResponse>

    @GET("news")
    fun news(): Observable<NewsResponse>

    @GET("businesses/{id}/reviews")
    fun businessReviews(@Path("id") businessId: Long): Observable<List<Review>>

    @POST("businesses/{id}/reviews")
    fun addBusinessReview(
        @Path("id") businessId: Long,
        @Body review: AddReview
    ): Observable<AddReviewResponse>

    @DELETE("users/{user_id}/reviews/{review_id}")
    fun deleteBusinessReview(
        @Path("user_id") userId: Long,
        @Path("review_id") reviewId: Long
    ): Completable

    @POST("reviews/{review_id}/like")
    fun likeReview(@Path("review_id") reviewId: Long): Completable

    @DELETE("reviews/{review_id}/like")
    fun unlikeReview(@Path("review_id") reviewId: Long): Completable

    @GET("businesses/{id}/photos")
    fun businessPhotos(@Path("id") businessId: Long): Observable<List<BusinessPhoto>>

    @GET("photos/{photo_id}")
    fun businessPhoto(@Path("photo_id") photoId: Long): Observable<BusinessPhoto>

    /**
     * Like uploadUserPhotoUrl: the absolute URL that the photo is then posted to with
     * uploadBusinessPhoto.
     */
    @GET("businesses/{id}/photos/upload-url")
    fun uploadBusinessPhotoUrl(@Path("id") businessId: Long): Observable<UploadUrl>

    @Multipart
    @POST
    fun uploadBusinessPhoto(
        @Url url: String,
        @Part photo: MultipartBody.Part
    ): Completable

    @GET("businesses/{id}/tips")
    fun businessTips(@Path("id") businessId: Long): Observable<List<LocalBusinessTip>>

    @POST("businesses/{id}/tips")
    fun addLocalBusinessTip(
        @Path("id") businessId: Long,
        @Body request: AddLocalBusinessTipRequest
    ): Completable

    @POST("businesses/{id}/help-improve-answers")
    fun addLocalBusinessHelpImproveAnswer(
        @Path("id") businessId: Long,
        @Body request: AddLocalBusinessHelpImproveAnswerRequest
    ): Completable

    @POST("businesses/{id}/edits")
    fun addBusinessEdit(
        @Path("id") businessId: Long,
        @Body edit: BusinessEdit
    ): Completable

    @POST("businesses/suggestions")
    fun suggest(@Body suggestion: BusinessSuggestion): Completable

    @GET("businesses/establishment-types")
    fun fetchAddBusinessEstablishmentTypes(): Observable<AddBusinessGlutenFreeFeaturesResponse>

    /**
     * establishmentTypeIds is a comma-separated list of ids, left out when null.
     */
    @GET("businesses/gluten-free-features")
    fun fetchAddBusinessGlutenFreeFeatures(
        @Query("establishmentTypeIds") establishmentTypeIds: String?
    ): Observable<AddBusinessGlutenFreeFeaturesResponse>

    // CHAINS

    @GET("chains")
    fun chains(
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?
    ): Observable<List<ChainRef>>

    @GET("chains/slug/{slug}")
    fun chain(@Path("slug") slug: String): Observable<ChainRef>

    @GET("chains/{chain_id}/businesses")
    fun chainBusinesses(
        @Path("chain_id") chainId: Long,
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?
    ): Observable<BusinessRefsResponse>

    @GET("chains/{chain_id}/reviews")
    fun chainReviews(@Path("chain_id") chainId: Long): Observable<List<Review>>

    @POST("users/{user_id}/ignored-chains/{chain_id}")
    fun ignoreChain(
        @Path("user_id") userId: Long,
        @Path("chain_id") chainId: Long
    ): Completable

    // BOOKMARKS (collections)

    @GET("users/{user_id}/bookmarks")
    fun findUserBookmarks(@Path("user_id") userId: Long): Observable<BusinessRefsResponse>

    /**
     * Every list of the signed-in user, each marked selected when it holds the business.
     */
    @GET("bookmarks/businesses/{business_id}")
    fun fetchLocalBookmarkDetails(@Path("business_id") businessId: Long): Observable<LocalBookmarkDetails>

    @POST("bookmarks")
    fun saveLocalBookmarks(@Body request: LocalBookmarkUpdateRequest): Observable<LocalBookmarkUpdateResponse>

    /**
     * Name, description and share status go in the query string. With a businessId the new list
     * starts with that business in it.
     */
    @POST("bookmarks/lists")
    fun addLocalBookmarksList(
        @Query("name") name: String,
        @Query("description") description: String?,
        @Query("shareStatus") shareStatus: String?,
        @Query("businessId") businessId: Long?
    ): Observable<ErrorMessageResponse>

    @GET("bookmarks/lists/{list_id}")
    fun fetchLocalBookmarksListDetails(@Path("list_id") listId: Long): Observable<LocalBookmarksListDetails>

    @GET("bookmarks/lists/{list_id}/bookmarks")
    fun fetchLocalBookmarks(@Path("list_id") listId: Long): Observable<List<LocalBookmark>>

    @DELETE("bookmarks/lists/{list_id}")
    fun deleteLocalBookmarksList(@Path("list_id") listId: Long): Completable

    /**
     * Makes the list public, so its shareUrl can be sent to others.
     */
    @POST("bookmarks/lists/{list_id}/share")
    fun shareLocalBookmarksList(@Path("list_id") listId: Long): Completable

    /**
     * type is one of "alphabetically", "newestFirst", "oldestFirst".
     */
    @POST("bookmarks/lists/reorder")
    fun autoReorderBookmarksLists(@Query("type") type: String): Completable

    @GET("bookmarks/lists/{list_id}/places-of-interest")
    fun fetchLocalBookmarksListPlacesOfInterest(@Path("list_id") listId: Long): Observable<List<LocalBookmarksListPlaceOfInterest>>

    /**
     * A request without an id adds a new place of interest; with an id it replaces that one.
     */
    @POST("bookmarks/lists/{list_id}/places-of-interest")
    fun addLocalBookmarksListPlaceOfInterest(
        @Path("list_id") listId: Long,
        @Body request: AddLocalBookmarksListPlaceOfInterestRequest
    ): Observable<ErrorMessageResponse>

    @DELETE("bookmarks/lists/{list_id}/places-of-interest/{id}")
    fun deleteLocalBookmarksListPlaceOfInterest(
        @Path("list_id") listId: Long,
        @Path("id") id: Long
    ): Completable

    /**
     * Factory for creating APIService instance
     */
    companion object Factory {
        fun create(context: Context): APIService {
            // As in APIServiceV4: the signed-in user is read once, and empty values are sent when
            // nobody is signed in.
            var userId = ""
            var apiKey = ""

            UserContext(context).signedInUser?.apply {
                userId = this.userId.toString()
                apiKey = this.apiKey
            }

            val deviceId = DeviceIdContext(context).deviceId
            val premiumStatus = PremiumContext(context).premiumSubscriptionStatus()
            val timeZone: String = TimeZone.getDefault()?.id ?: ""

            val headerInterceptor = Interceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("Client-Type", "android")
                    .header("Client-App-Version", "2.8.58")
                    .header("Client-App-Version-Code", "564")
                    .header("X-Android-Version", Build.VERSION.SDK_INT.toString())
                    .header("X-Android-Model", Build.MODEL)
                    .header("X-Android-Region-Code", Locale.getDefault().country ?: "")
                    .header("X-User-Id", userId)
                    .header("X-User-Key", apiKey)
                    .header("X-Device-Id", deviceId ?: "")
                    .header("X-Premium-Type", premiumStatus.headerValue)
                    .header("X-Time-Zone", timeZone)
                    .build()
                return@Interceptor chain.proceed(request)
            }
            val client = OkHttpBuilder.defaultClient(interceptor = headerInterceptor)

            // The base URL ends with "/" and no path starts with "/", so every path resolves
            // under /api/v3/.
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .baseUrl("https://api.service.example/api/v3/")
                .build()
                .create(APIService::class.java)
        }
    }
}
