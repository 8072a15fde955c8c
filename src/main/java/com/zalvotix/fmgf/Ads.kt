/*
 * Decides which locally stored ads may be shown and picks one at random, refreshes that store from
 * the server when it is stale or the user has moved, and reports impressions and clicks. An Ads
 * instance gets its context only through Factory.create, which holds it weakly; each public call
 * returns empty or does nothing once that context is gone. getAdsToBeShown loads the ad table into
 * allAds on first use, and persist later replaces both the table and allAds after a server fetch.
 * Network work runs on the RxJava IO scheduler, so persist runs off the calling thread. Premium
 * users are shown no ads and trigger no fetch.
 */
package com.zalvotix.fmgf

import android.content.Context
import android.util.Log

import com.zalvotix.fmgf.api.ads.AdClick
import com.zalvotix.fmgf.api.ads.AdImpression
import com.zalvotix.fmgf.api.ads.AdList
import com.zalvotix.fmgf.api.service.AdsAPIService
import com.zalvotix.fmgf.context.persisted.AdContext
import com.zalvotix.fmgf.context.persisted.AdsLastFetchedContext
import com.zalvotix.fmgf.context.persisted.LastKnownLocation
import com.zalvotix.fmgf.context.persisted.LastKnownLocationContext
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.domain.Ad

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

/** Logic around fetching, caching and expunging of Ad's. */
class Ads {

    /**
     * getAdsToBeShown drops any ad whose type is not in this set.
     */
    private val validTypes = setOf("image", "text")
    /**
     * A null target type is accepted, and any other value must appear here.
     */
    private val validTargetTypes = setOf("url", "go_premium", "webview", "app")

    /**
     * An Ads built with the plain constructor keeps a null context, so its getters return empty
     * lists or null and its senders do nothing.
     */
    companion object Factory {
        fun create(context: Context): Ads {
            val ads = Ads()
            ads.context = WeakReference(context)
            return ads
        }
    }

    /**
     * Held weakly so this object does not keep the Context alive; after collection, currentContext
     * returns null.
     */
    private var context: WeakReference<Context>? = null

    /**
     * Null means the table has not been loaded yet. It is filled lazily by getAdsToBeShown and
     * replaced by persist on an IO thread.
     */
    private var allAds: List<Ad>? = null

    /** Return a list of the ads that should be shown to the user. */
    fun getAdsToBeShown(): List<Ad> {
        val ads = mutableListOf<Ad>()

        if (currentContext() == null) {
            return ads
        }

        if (isPremium(currentContext()!!)) {
            return ads
        }

        val unfilteredAds: MutableList<Ad> = mutableListOf()

        // If the DAO is missing or fetchAll throws, allAds stays null, this call returns an empty
        // list, and the next call tries the database again.
        if (allAds == null) {
            try {
                val adDAO = MyApplication.database?.adDAO()
                if (adDAO != null) {
                    allAds = adDAO.fetchAll()
                    unfilteredAds.addAll(allAds!!)
                }
            } catch (ex: Exception) {
                Log.w("Ads", "unable to fetch", ex)
            }
        } else {
            unfilteredAds.addAll(allAds!!)
        }

        val now: Long = System.currentTimeMillis()

        for (ad in unfilteredAds) {
            val type = ad.type
            val targetType = ad.targetType
            val hasValidType = validTypes.contains(type)
            val hasValidTargetType = targetType == null || validTargetTypes.contains(targetType)
            val startTime = ad.startEpochMillis
            val endTime = ad.endEpochMillis
            // Both bounds are strict and null means open-ended. With now = 1000, an ad starting at
            // 1000 is not shown yet, and an ad ending at 1000 is already hidden.
            val stillTimedCorrectly =
                (startTime == null || startTime < now) && (endTime == null || now < endTime)

            if (hasValidType && hasValidTargetType && stillTimedCorrectly) {
                ads.add(ad)
            }
        }

        return ads
    }

    /** return a random single ad, to be shown to the user out of the possible ads */
    fun getRandomSingleAd(): Ad? {
        val ads = getAdsToBeShown()
        // Grouping makes each external ad equally likely, however many creatives it has. An ad
        // with three creatives and another with one each win the final draw half the time.
        val adsByExternalId: MutableMap<Long, MutableList<Ad>> = mutableMapOf()

        for (ad in ads) {
            val externalId = ad.externalId
            adsByExternalId.getOrPut(externalId) { mutableListOf() }.add(ad)
        }

        val selectedAdCandidates: MutableList<Ad> = mutableListOf()

        for (adInfo in adsByExternalId) {
            // getOrPut always adds at least one ad to a group, so the continue branch is not
            // reached here.
            val randomExternal: Ad = adInfo.value.shuffled().firstOrNull() ?: continue
            val onlyInList = randomExternal.onlyInList

            // The flag is checked on the creative that was drawn. A list-only draw skips the whole
            // external ad for this call, even if one of its other creatives is not list-only.
            if (onlyInList != null && onlyInList) {
                continue
            }

            selectedAdCandidates.add(randomExternal)
        }

        // Returns null when there are no ads, when the user is premium, or when every drawn
        // creative was list-only.
        return selectedAdCandidates.shuffled().firstOrNull()
    }

    private fun currentContext(): Context? {
        return context?.get()
    }

    private fun adsApi(): AdsAPIService? {
        val theContext: Context? = currentContext()
        return if (theContext == null) {
            null
        } else {
            // A new service is created on every call.
            AdsAPIService.create(theContext)
        }
    }

    /**
     * Whether ads need to be fetched from the server.
     */
    private fun shouldRefresh(lastFetchedContext: AdsLastFetchedContext, location: LastKnownLocation?): Boolean {
        val lastKnownLocation: LastKnownLocation? = lastFetchedContext.lastKnownLocation
        val epochMillis: Long = lastFetchedContext.epochMillis
        // older than twelve hours
        val tooLongAgo: Boolean = System.currentTimeMillis() - epochMillis > 43200000L
        // moved more than about five miles
        val strayedTooFar: Boolean = lastKnownLocation != null && location != null &&
                lastKnownLocation.metersFrom(location) > 8047

        return tooLongAgo || strayedTooFar
    }

    private fun isPremium(theContext: Context): Boolean {
        return PremiumContext(theContext).premiumSubscriptionStatus().isPremium
    }

    /**
     * Check when and where the ads were last fetched,
     * and pull them from the server if they were not fetched recently or from far away.
     */
    fun refreshFromServerIfNecessary() {
        val theContext: Context = currentContext() ?: return
        val premium = isPremium(theContext)
        val adLastFetchedContext = AdContext(theContext).lastFetchedContext
        val lastKnownLocationContext = LastKnownLocationContext(theContext)
        val location: LastKnownLocation? = lastKnownLocationContext.get()

        if (premium) {
            return
        }

        if (shouldRefresh(adLastFetchedContext, location)) {
            val adsApi = adsApi() ?: return

            // Both the subscription and its result run on IO threads. Errors are only logged to
            // analytics, and the returned subscription is not kept.
            adsApi.fetch()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({ adList: AdList ->
                    persist(adList, location)
                }, { error: Throwable ->
                    MyApplication.analytics?.logError("fetch-ads", error)
                })
        }
    }

    private fun persist(adList: AdList, lastKnownLocation: LastKnownLocation?) {
        val context = currentContext() ?: return
        val fetchedAds: List<com.zalvotix.fmgf.api.ads.Ad>? = adList.ads
        val adDAO = MyApplication.database?.adDAO()
        if (adDAO != null) {
            val ads = mutableListOf<Ad>()

            // A null ads list leaves the list empty, and that empty list is still passed to
            // deleteAllAndInsert.
            if (fetchedAds != null) {
                for (fetchedAd in fetchedAds) {
                    val externalId = fetchedAd.id
                    val creativeId = fetchedAd.creativeId
                    // Server ads without an id or a creative id are skipped. A missing priority
                    // becomes 10, and a missing onlyInList becomes false.
                    if (externalId != null && creativeId != null) {
                        ads.add(
                            Ad(
                                externalId,
                                creativeId,
                                fetchedAd.priority ?: 10,
                                fetchedAd.targetType,
                                fetchedAd.targetUrl,
                                fetchedAd.maxImpressionsPerSession,
                                fetchedAd.startEpochMillis,
                                fetchedAd.endEpochMillis,
                                fetchedAd.type,
                                fetchedAd.imageUrl,
                                fetchedAd.imageWidth,
                                fetchedAd.imageHeight,
                                fetchedAd.adTextColor,
                                fetchedAd.adBackgroundColor,
                                fetchedAd.textColor,
                                fetchedAd.backgroundColor,
                                fetchedAd.callToActionColor,
                                fetchedAd.callToActionTextColor,
                                fetchedAd.adText,
                                fetchedAd.headline,
                                fetchedAd.body,
                                fetchedAd.callToAction,
                                fetchedAd.onlyInList ?: false
                            )
                        )
                    }
                }
            }

            // If this throws, allAds keeps its previous value, but saveLastFetched below still
            // runs.
            try {
                allAds = adDAO.deleteAllAndInsert(ads)
            } catch (ex: Exception) {
                Log.w("Ads", "unable to persist", ex)
            }

            // Saves the fetch location and the minimum number of rows between ads. It is reached
            // only when a DAO exists.
            AdContext(context).saveLastFetched(lastKnownLocation, adList.minRowsBetweenAds)
        }
    }

    /**
     * Fire-and-forget: both handlers are empty, so a failed event is neither logged nor retried.
     */
    private fun complete(completable: Completable) {
        completable
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    /** Send an impression event to the server. */
    fun sendImpression(ad: Ad, firstOnScreen: Boolean) {
        val externalId = ad.externalId
        val creativeId = ad.creativeId
        // When the context is gone, adsApi returns null and nothing is sent.
        adsApi()?.sendImpression(externalId, AdImpression(firstOnScreen, creativeId))?.let { complete(it) }
    }

    /** Send a click event to the server. */
    fun sendClick(ad: Ad) {
        adsApi()?.sendClick(ad.externalId, AdClick(ad.creativeId))?.let { complete(it) }
    }
}
