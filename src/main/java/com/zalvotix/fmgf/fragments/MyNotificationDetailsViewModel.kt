/*
 * Loads one notification by id and publishes it, with loading and error text, through LiveData. It
 * also turns the notification's url and action label into a tappable action. Construction starts
 * the fetch, and the API result arrives on the main thread. There render stores the details, and
 * parseAction converts the url into one of the action types. doAction later reads that stored
 * action and either starts an activity from the given context or swaps fragments through the given
 * fragment, so it does nothing until a load has succeeded with a usable url.
 */
package com.zalvotix.fmgf.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.BusinessPhotoActivity
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.api.data.v4.local.Review
import com.zalvotix.fmgf.api.data.v4.local.toLegacyReview
import com.zalvotix.fmgf.api.data.v4.notifications.NotificationDetails
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyNotificationDetailsViewModel(
    private val id: Long,
    private val api: APIServiceV4,
): ViewModel() {
    /**
     * Set only after render succeeds, so a failed load leaves it false.
     */
    private var loaded = false
    val loadingMessage = MutableLiveData<String>("")
    val errorMessage = MutableLiveData<String>("")
    val notificationDetails = MutableLiveData<NotificationDetails?>(null)

    /**
     * Null when the notification lacks a label or url, or when its internal url matches no route,
     * which makes doAction a no-op.
     */
    val actionWithLabel = MutableLiveData<ActionWithLabel?>(null)

    /**
     * Loading starts as soon as the view model is built; any exception thrown while starting it is
     * swallowed here.
     */
    init {
        try {
            fetch()
        } catch(_: Exception) {
        }
    }

    private fun fetch() {
        if (loaded) {
            return
        }

        // The loading text set here is cleared by doFinally whether the request succeeds or fails.
        loadingMessage.value = "Loading..."
        errorMessage.value = ""
        callAPI()
        MyApplication.analytics?.logEvent("pageview_notification_details")
    }

    private fun callAPI() {
        // The request runs on the IO scheduler and its callbacks run on the main thread, which the
        // LiveData value setters require.
        api.fetchNotification(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe({ response: NotificationDetails ->
                try {
                    // Exceptions thrown while rendering, including while parsing the action, are
                    // reported the same way as network errors.
                    render(response)
                } catch (e: Exception) {
                    errorMessage.value = e.localizedMessage ?: "Error"
                }
            }, { e: Throwable ->
                errorMessage.value = e.localizedMessage ?: "Error"
            })
    }

    private fun render(response: NotificationDetails) {
        this.notificationDetails.value = response
        actionWithLabel.value = parseAction(response)

        loaded = true
    }

    fun doAction(context: Context, fragment: AbstractFragment) {
        // Nothing happens until a parsed action exists.
        val action = actionWithLabel.value?.action ?: return
        // External urls and photos start activities from the context; the other actions replace
        // the current screen through the fragment.
        when(action) {
            is ExternalUrlAction -> handleExternalUrlAction(context, action.url)
            is PlaceAction -> handlePlaceAction(fragment, action.id)
            is PlaceReviewAction -> handlePlaceReviewAction(fragment, action.id)
            is PlacePhotoAction -> handlePlacePhotoAction(context, action.id)
            is PlacesCollectionAction -> handlePlacesCollectionAction(fragment, action.id)
            is PostAction -> handlePostAction(fragment, action.id)
            is ProfileWrappedAction -> handleProfileWrappedAction(fragment)
        }
    }

    private fun handleExternalUrlAction(context: Context, url: String) {
        // Any url without the app's own scheme is handed to whatever app handles ACTION_VIEW for
        // it.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context.startActivity(browserIntent)
    }

    private fun handlePlaceAction(fragment: AbstractFragment, id: Long) {
        fragment.switchFragment(BusinessDetailsFragment.newInstance(id))
    }

    private fun handlePlaceReviewAction(fragment: AbstractFragment, id: Long) {
        // The review has to be fetched first because the review screen is built from a legacy
        // review converted from the response; failures go to errorMessage.
        api.fetchLocalReview(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe ({ response: Review ->
                fragment.switchFragment(
                    ReviewDetailsFragment.newInstance(
                        response.toLegacyReview(), true)
                )
            }, { e: Throwable ->
                errorMessage.value = e.localizedMessage
            })
    }

    private fun handlePlacePhotoAction(context: Context, id: Long) {
        context.startActivity(BusinessPhotoActivity.newIntent(context, id))
    }

    private fun handlePlacesCollectionAction(fragment: AbstractFragment, id: Long) {
        fragment.switchFragment(CollectionDetailsFragment.newInstance(id))
    }

    private fun handlePostAction(fragment: AbstractFragment, id: Long) {
        fragment.switchFragment(PostByIdFragment.newInstance(id))
    }

    private fun handleProfileWrappedAction(fragment: AbstractFragment) {
        fragment.switchFragment(ProfileWrappedFragment.newInstance())
    }

    private fun parseInternalAction(url: String): UrlAction? {
        var args = url.split("//")
        if (args.size < 2) {
            return null
        }
        var internalRoute = args[1]
        args = internalRoute.split("/")

        // Routes other than places, posts and profile, wrong segment counts and non-numeric ids
        // all fall through to null.
        when (args[0]) {
            "places" -> {
                if (args.size > 1) {
                    internalRoute = args[1]
                    // Three segments name a sub-resource and its id, while two segments, such as
                    // places/7, mean the place itself and give PlaceAction(7).
                    if (args.size == 3) {
                        val id = args[2]
                        if ("reviews" == internalRoute) {
                            val value = id.toLongOrNull()
                            if (value != null) {
                                return PlaceReviewAction(value)
                            }
                        } else if ("photos" == internalRoute) {
                            val value = id.toLongOrNull()
                            if (value != null) {
                                return PlacePhotoAction(value)
                            }
                        } else if ("collections" == internalRoute) {
                            val value = id.toLongOrNull()
                            if (value != null) {
                                return PlacesCollectionAction(value)
                            }
                        }
                    } else {
                        if (args.size == 2) {
                            val value = args[1].toLongOrNull()
                            if (value != null) {
                                return PlaceAction(value)
                            }
                        }
                    }
                }
            }

            "posts" -> {
                // For example, posts/15 becomes PostAction(15).
                if (args.size == 2) {
                    val value = args[1].toLongOrNull()
                    if (value != null) {
                        return PostAction(value)
                    }
                }
            }

            "profile" -> {
                // Only the exact route profile/wrapped is accepted.
                if (args.size == 2) {
                    if ("wrapped" == args[1]) {
                        return ProfileWrappedAction()
                    }
                }
            }
        }

        return null
    }

    private fun parseAction(notification: NotificationDetails): ActionWithLabel? {
        val label = notification.actionLabel
        val url = notification.url

        if (label == null || url == null) {
            return null
        }

        // Urls with the app's own scheme map to in-app screens, and every other url is opened
        // externally; an unmatched internal route yields no action at all.
        if (url.startsWith("findmeglutenfree://")) {
            val action = parseInternalAction(url)
            if (action != null) {
                return ActionWithLabel(label, action)
            }
        } else {
            return ActionWithLabel(label, ExternalUrlAction(url))
        }

        return null
    }
}
