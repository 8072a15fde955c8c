/*
 * Declares the Retrofit endpoints of the version 4 backend and a factory that builds a working
 * client for them. Each method maps to one HTTP call: @Path arguments fill the placeholders in the
 * relative path, @Query and @QueryMap arguments become URL parameters, and @Body objects are
 * serialized to JSON by Gson. Through the RxJava 2 adapter, Completable methods finish without
 * reading a response body, Observable methods emit the one parsed body and then complete, and
 * non-2xx replies arrive as errors instead. Instances come from create, whose interceptor adds
 * identity, device, premium and locale headers to every request.
 */
package com.zalvotix.fmgf.api.service

import android.content.Context
import android.os.Build

import com.zalvotix.fmgf.api.data.v4.AirportDetails
import com.zalvotix.fmgf.api.data.v4.AirportsResponse
import com.zalvotix.fmgf.api.data.v4.Likers
import com.zalvotix.fmgf.api.data.v4.SchoolsResponse
import com.zalvotix.fmgf.api.data.v4.VenuesResponse
import com.zalvotix.fmgf.api.data.v4.WebsiteResults
import com.zalvotix.fmgf.api.data.v4.common.ReportWithCommentRequest
import com.zalvotix.fmgf.api.data.v4.contribute.ContributeResponse
import com.zalvotix.fmgf.api.data.v4.discover.AddPostCommentRequest
import com.zalvotix.fmgf.api.data.v4.discover.AddPostCommentResponse
import com.zalvotix.fmgf.api.data.v4.discover.AddPostResponse
import com.zalvotix.fmgf.api.data.v4.discover.AddTextPostRequest
import com.zalvotix.fmgf.api.data.v4.discover.DiscoverCategoriesList
import com.zalvotix.fmgf.api.data.v4.discover.DiscoverList
import com.zalvotix.fmgf.api.data.v4.discover.Post
import com.zalvotix.fmgf.api.data.v4.discover.PostComments
import com.zalvotix.fmgf.api.data.v4.discover.tags.PostTags
import com.zalvotix.fmgf.api.data.v4.local.AddEstablishmentRequest
import com.zalvotix.fmgf.api.data.v4.local.AddEstablishmentResponse
import com.zalvotix.fmgf.api.data.v4.local.AddReviewMenuItemCandidatesRequest
import com.zalvotix.fmgf.api.data.v4.local.AddReviewMenuItemCandidatesResponse
import com.zalvotix.fmgf.api.data.v4.local.AddReviewRequest
import com.zalvotix.fmgf.api.data.v4.local.AddReviewResponse
import com.zalvotix.fmgf.api.data.v4.local.EditReviewResponse
import com.zalvotix.fmgf.api.data.v4.local.GlutenFreeReasons
import com.zalvotix.fmgf.api.data.v4.local.LocalEstablishmentMenuResponse
import com.zalvotix.fmgf.api.data.v4.local.LocalEstablishmentOwnerAnswersResponse
import com.zalvotix.fmgf.api.data.v4.local.LocalEstablishmentSafetyResponse
import com.zalvotix.fmgf.api.data.v4.local.LocalSuggestionCandidateResults
import com.zalvotix.fmgf.api.data.v4.local.MoreBadges
import com.zalvotix.fmgf.api.data.v4.local.ReportClosedFromReviewRequest
import com.zalvotix.fmgf.api.data.v4.local.Review
import com.zalvotix.fmgf.api.data.v4.local.SuggestionRefResults
import com.zalvotix.fmgf.api.data.v4.local.UpdateCrossContaminationThresholdRequest
import com.zalvotix.fmgf.api.data.v4.local.UpdateCrossContaminationThresholdResponse
import com.zalvotix.fmgf.api.data.v4.local.UpdateGlutenFreeReasonRequest
import com.zalvotix.fmgf.api.data.v4.local.UpdateGlutenFreeReasonResponse
import com.zalvotix.fmgf.api.data.v4.local.UpdateOtherDietaryPreferencesRequest
import com.zalvotix.fmgf.api.data.v4.local.UpdateOtherDietaryPreferencesResponse
import com.zalvotix.fmgf.api.data.v4.local.UpdateSymptomaticRequest
import com.zalvotix.fmgf.api.data.v4.local.UpdateSymptomaticResponse
import com.zalvotix.fmgf.api.data.v4.local.UpdateTextFieldRequest
import com.zalvotix.fmgf.api.data.v4.local.UpdateTextFieldResponse
import com.zalvotix.fmgf.api.data.v4.local.UserPushNotificationTokenRequest
import com.zalvotix.fmgf.api.data.v4.local.lists.AddListNotesRequest
import com.zalvotix.fmgf.api.data.v4.local.lists.ExploreResponse
import com.zalvotix.fmgf.api.data.v4.local.lists.FollowingResponse
import com.zalvotix.fmgf.api.data.v4.local.lists.ListsHomeResponse
import com.zalvotix.fmgf.api.data.v4.notifications.NotificationDetails
import com.zalvotix.fmgf.api.data.v4.notifications.NotificationPreferences
import com.zalvotix.fmgf.api.data.v4.notifications.Notifications
import com.zalvotix.fmgf.api.data.v4.notifications.UpdateNotificationPreferenceRequest
import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.Tags
import com.zalvotix.fmgf.api.data.v4.products.ProductDetails
import com.zalvotix.fmgf.api.data.v4.users.LocalListsResponse
import com.zalvotix.fmgf.api.data.v4.users.profile.ProfileYearWrappedResponse
import com.zalvotix.fmgf.api.data.v4.users.profile.UserProfile
import com.zalvotix.fmgf.context.persisted.DeviceIdContext
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.context.persisted.UserContext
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
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 *  Service interface for the backend API (V4).
 */
interface APIServiceV4 : LocalEstablishmentSafetyAPI, LocalEstablishmentMenuAPI {
    /**
     * Paths have no leading slash, so they resolve below the base URL's version segment; a leading
     * slash would resolve from the host root and drop that segment.
     */
    @POST("local/lists/{list_id}/notes")
    fun addListNotes(
        @Path("list_id") listId: Long,
        @Body request: AddListNotesRequest
    ): Completable

    @POST("local/establishments")
    fun addLocalEstablishment(@Body request: AddEstablishmentRequest): Observable<AddEstablishmentResponse>

    @POST("posts/{post_id}/comments")
    fun addPostComment(
        @Path("post_id") postId: Long,
        @Body request: AddPostCommentRequest
    ): Observable<AddPostCommentResponse>

    @POST("posts/text")
    fun addTextPost(@Body request: AddTextPostRequest): Observable<AddPostResponse>

    @DELETE("posts/{post_id}")
    fun deletePost(@Path("post_id") postId: Long): Completable

    @DELETE("posts/comments/{comment_id}")
    fun deletePostComment(@Path("comment_id") commentId: Long): Completable

    /**
     * Removing a push token is a POST with the token in the body rather than a DELETE, so it pairs
     * with postRemoteNotificationsToken, which sends the same request type.
     */
    @POST("users/push-notifications-tokens/delete")
    fun deleteRemoteNotificationsToken(@Body request: UserPushNotificationTokenRequest): Completable

    @POST("local/reviews/menu-item-candidates")
    fun fetchAddReviewMenuItemCandidates(@Body request: AddReviewMenuItemCandidatesRequest): Observable<AddReviewMenuItemCandidatesResponse>

    @GET("airports/{id}")
    fun fetchAirportDetails(@Path("id") id: Long): Observable<AirportDetails>

    @GET("airports")
    fun fetchAirports(
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?
    ): Observable<AirportsResponse>

    @GET("contribute")
    fun fetchContribute(): Observable<ContributeResponse>

    /**
     * A null categoryId omits the category parameter entirely rather than sending it empty.
     */
    @GET("discover/categories")
    fun fetchDiscoverCategories(@Query("category") categoryId: String?): Observable<DiscoverCategoriesList>

    /**
     * With the null defaults, fetchDiscoverList("x") sends only category=x; lat and lng are added
     * only when both are passed as non-null values.
     */
    @GET("discover")
    fun fetchDiscoverList(
        @Query("category") categoryId: String,
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null
    ): Observable<DiscoverList>

    @GET("local/lists/explore")
    fun fetchExploreLists(): Observable<ExploreResponse>

    @GET("users/me/gluten-free-reason")
    fun fetchGlutenFreeReasons(): Observable<GlutenFreeReasons>

    /**
     * The establishment id is sent as the id query parameter, not as a path segment, unlike the
     * establishment endpoints below.
     */
    @GET("local/lists/explore/establishment")
    fun fetchListsByEstablishmentId(
        @Query("id") establishmentId: Long
    ): Observable<ExploreResponse>

    @GET("local/lists/explore/location")
    fun fetchListsByLocation(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double
    ): Observable<ExploreResponse>

    @GET("local/lists/following")
    fun fetchListsFollowing(): Observable<FollowingResponse>

    @GET("local/lists/home")
    fun fetchListsHome(): Observable<ListsHomeResponse>

    @GET("local/establishments/{id}/menu")
    override fun fetchLocalEstablishmentMenu(@Path("id") id: Long): Observable<LocalEstablishmentMenuResponse>

    @GET("local/establishments/{id}/owner-answers")
    fun fetchLocalEstablishmentOwnerAnswers(@Path("id") id: Long): Observable<LocalEstablishmentOwnerAnswersResponse>

    @GET("local/establishments/{id}/safety")
    override fun fetchLocalEstablishmentSafety(@Path("id") id: Long): Observable<LocalEstablishmentSafetyResponse>

    @GET("local/establishments/reviews/{review_id}")
    fun fetchLocalReview(@Path("review_id") reviewId: Long): Observable<Review>

    /**
     * Each map entry becomes one query parameter, so mapOf("a" to "1", "b" to "2") produces
     * a=1&b=2; Retrofit percent-encodes the keys and values.
     */
    @GET("local/reviews/edit")
    fun fetchLocalReviewEdit(@QueryMap options: Map<String, String>): Observable<EditReviewResponse>

    @GET("local/reviews/{review_id}/likers")
    fun fetchLocalReviewLikers(@Path("review_id") reviewId: Long): Observable<Likers>

    @GET("badges/more")
    fun fetchMoreBadges(): Observable<MoreBadges>

    @GET("local/suggestions/candidates/nearby")
    fun fetchNearbySuggestionCandidates(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double
    ): Observable<LocalSuggestionCandidateResults>

    @GET("users/notifications/{id}")
    fun fetchNotification(@Path("id") id: Long): Observable<NotificationDetails>

    @GET("users/push-notifications/preferences")
    fun fetchNotificationPreferences(): Observable<NotificationPreferences>

    @GET("users/notifications")
    fun fetchNotifications(): Observable<Notifications>

    @GET("posts/{post_id}")
    fun fetchPostById(@Path("post_id") postId: Long): Observable<Post>

    @GET("posts/comments/{comment_id}/replies")
    fun fetchPostCommentReplies(@Path("comment_id") commentId: Long): Observable<PostComments>

    @GET("posts/comments/{comment_id}/tags")
    fun fetchPostCommentTags(@Path("comment_id") commentId: Long): Observable<Tags>

    @GET("posts/{post_id}/comments")
    fun fetchPostComments(@Path("post_id") postId: Long): Observable<PostComments>

    @GET("posts/{post_id}/tags")
    fun fetchPostTags(@Path("post_id") postId: Long): Observable<PostTags>

    @GET("products/{product_id}")
    fun fetchProduct(@Path("product_id") productId: Long): Observable<ProductDetails>

    @GET("users/me")
    fun fetchProfile(): Observable<UserProfile>

    @GET("users/me/wrapped")
    fun fetchProfileWrapped(): Observable<ProfileYearWrappedResponse>

    @GET("schools")
    fun fetchSchools(
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?
    ): Observable<SchoolsResponse>

    @GET("users/{user_id}/local/lists")
    fun fetchUserLists(@Path("user_id") userId: Long): Observable<LocalListsResponse>

    @GET("venues")
    fun fetchVenues(
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?
    ): Observable<VenuesResponse>

    @GET("website")
    fun fetchWebResults(
        @Query("website") website: String
    ): Observable<WebsiteResults>

    /**
     * Following and unfollowing share the same path and differ only in method: POST here and
     * DELETE in unfollowLocalList.
     */
    @POST("local/lists/{list_id}/follow")
    fun followLocalList(@Path("list_id") listId: Long): Completable

    @GET("local/suggestions")
    fun listMyLocalSuggestions(): Observable<SuggestionRefResults>

    @POST("users/notifications/read/all")
    fun markAllNotificationsAsRead(): Completable

    @POST("users/push-notifications-tokens")
    fun postRemoteNotificationsToken(@Body request: UserPushNotificationTokenRequest): Completable

    @POST("local/establishments/{id}/report-closed-from-review")
    fun reportAsClosedFromReview(
        @Path("id") id: Long,
        @Body request: ReportClosedFromReviewRequest
    ): Completable

    @POST("local/photos/{photo_id}/report")
    fun reportLocalPhoto(@Path("photo_id") photoId: Long): Completable

    @POST("local/reviews/{review_id}/report-with-comment")
    fun reportLocalReview(
        @Path("review_id") reviewId: Long,
        @Body request: ReportWithCommentRequest
    ): Completable

    @POST("posts/{post_id}/report-with-comment")
    fun reportPost(
        @Path("post_id") postId: Long,
        @Body request: ReportWithCommentRequest
    ): Completable

    @POST("posts/comments/{comment_id}/report-with-comment")
    fun reportPostComment(
        @Path("comment_id") commentId: Long,
        @Body request: ReportWithCommentRequest
    ): Completable

    @POST("users/{user_id}/report")
    fun reportUser(
        @Path("user_id") reviewId: Long,
        @Body request: ReportWithCommentRequest
    ): Completable

    @POST("local/reviews")
    fun saveLocalReview(@Body request: AddReviewRequest): Observable<AddReviewResponse>

    /**
     * The visit type travels as a query parameter on a POST that has no body.
     */
    @POST("local/establishments/{id}/visit-intent")
    fun sendEstablishmentVisitIntentAction(
        @Path("id") id: Long,
        @Query("type") typeId: String
    ): Completable

    @DELETE("local/lists/{list_id}/follow")
    fun unfollowLocalList(@Path("list_id") listId: Long): Completable

    @POST("users/push-notifications/preferences")
    fun updateNotificationPreference(@Body request: UpdateNotificationPreferenceRequest): Completable

    @POST("users/me/other-dietary-preferences")
    fun updateOtherDietaryPreferences(@Body request: UpdateOtherDietaryPreferencesRequest): Observable<UpdateOtherDietaryPreferencesResponse>

    @POST("users/me/cross-contamination-threshold")
    fun updateProfileCrossContaminationThreshold(@Body request: UpdateCrossContaminationThresholdRequest): Observable<UpdateCrossContaminationThresholdResponse>

    @POST("users/me/gluten-free-reason")
    fun updateProfileGlutenFreeReason(@Body request: UpdateGlutenFreeReasonRequest): Observable<UpdateGlutenFreeReasonResponse>

    @POST("users/me/symptomatic")
    fun updateSymptomatic(@Body request: UpdateSymptomaticRequest): Observable<UpdateSymptomaticResponse>

    /**
     * With encoded = true the url value is inserted without percent-encoding, so any slashes in it
     * form separate path segments; a value without a leading slash resolves below the base URL
     * like the fixed paths above.
     */
    @POST("{url}")
    fun updateUserProfileTextField(
        @Path("url", encoded = true) url: String,
        @Body request: UpdateTextFieldRequest
    ): Observable<UpdateTextFieldResponse>

    /**
     * Factory for creating APIServiceV4 instance
     */
    companion object Factory {
        // Reads the signed-in user, device id, premium status and time zone once, at this call,
        // and the interceptor reuses those captured values for every later request. After sign-in,
        // sign-out or a change in premium status, create has to be called again for the headers to
        // carry the new values.
        fun create(context: Context): APIServiceV4 {
            val userContext = UserContext(context)
            // userId and apiKey stay empty when no user is signed in; the X-User-Id and X-User-Key
            // headers are then still sent, with empty values.
            var userId = ""
            var apiKey = ""

            // The block runs only when signedInUser is non-null; inside it, this is the user, so
            // this.userId reads the user's field while the bare userId on the left assigns the
            // local variable.
            userContext.signedInUser?.apply {
                userId = this.userId.toString()
                apiKey = this.apiKey
            }

            val deviceId = DeviceIdContext(context).deviceId
            // One status object supplies both the X-Premium-Type value and the isPremium flag;
            // isPremium true becomes the string "true" for X-Premium-Exclude-Ads, anything else
            // "false".
            val premiumStatus = PremiumContext(context).premiumSubscriptionStatus()

            val premiumHeader = premiumStatus.headerValue
            val noAdsHeader = if (premiumStatus.isPremium) "true" else "false"
            // Takes the default zone's id, such as "Europe/Berlin", at creation time, with an
            // empty string if none is available.
            val timeZone: String = TimeZone.getDefault()?.id ?: ""

            // Rebuilds every outgoing request with the client headers; header() replaces any value
            // already set under the same name rather than adding a second one. The SDK level,
            // model and region are evaluated inside the lambda, so the region follows Locale
            // changes request by request, while the user, device, premium and time zone values are
            // the locals captured above.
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
                    .header("X-Premium-Type", premiumHeader)
                    .header("X-Premium-Exclude-Ads", noAdsHeader)
                    .header("X-Time-Zone", timeZone)
                    .build()
                // The rebuilt request is passed down the chain and its response is returned
                // unchanged, so this interceptor never alters replies.
                return@Interceptor chain.proceed(request)
            }
            // The header interceptor is handed to the shared client builder; without it requests
            // would go out without any of the headers.
            val client = OkHttpBuilder.defaultClient(interceptor = headerInterceptor)

            // RxJava2CallAdapterFactory.create() produces synchronous calls that run on whichever
            // thread subscribes, so callers must subscribeOn a background scheduler to keep
            // network work off the main thread. Retrofit requires the base URL to end with a
            // slash, which the relative endpoint paths rely on.
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .baseUrl("https://api.service.example/api/v4/")
                .build()
                .create(APIServiceV4::class.java)
        }
    }
}
