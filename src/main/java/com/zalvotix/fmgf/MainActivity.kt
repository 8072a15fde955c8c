/*
 * Runs the app's main screen: a bottom navigation bar whose tabs are fragments swapped into one
 * container, with detail screens pushed on top through the fragment back stack. handleIntent
 * routes each launch intent to a tab switch, a pushed fragment or another activity; the intent is
 * either a custom-scheme URI or an extra set by one of the companion factories. onCreate and
 * onResume start background work through RxJava: auth-token conversion, app sync, the push token,
 * badges and billing. Premium status goes from a BillingClient purchase query to a server check,
 * and the result is saved in PremiumContext. A signed-out broadcast clears user state and returns
 * the app to the Local tab.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.zalvotix.fmgf.adapters.PremiumStatusUpdatedHandler
import com.zalvotix.fmgf.api.data.AppSync
import com.zalvotix.fmgf.api.data.ChainRef
import com.zalvotix.fmgf.api.data.DisplayTag
import com.zalvotix.fmgf.api.data.PremiumStatusRequest
import com.zalvotix.fmgf.api.data.v4.local.UserPushNotificationTokenRequest
import com.zalvotix.fmgf.api.data.v4.local.toLegacyReview
import com.zalvotix.fmgf.api.data.v5.auth.ConvertAuthTokenRequest
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.context.NewLocalBusinessContext
import com.zalvotix.fmgf.context.SearchContext
import com.zalvotix.fmgf.context.persisted.AppUsageContext
import com.zalvotix.fmgf.context.persisted.AuthContext
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.context.persisted.PremiumSubscriptionStatus
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.databinding.ActivityMainBinding
import com.zalvotix.fmgf.domain.SignedInUser
import com.zalvotix.fmgf.fragments.AbstractFragment
import com.zalvotix.fmgf.fragments.AirportDetailsFragment
import com.zalvotix.fmgf.fragments.BusinessDetailsFragment
import com.zalvotix.fmgf.fragments.ChainDetailsFragment
import com.zalvotix.fmgf.fragments.ChainsFragment
import com.zalvotix.fmgf.fragments.CollectionDetailsFragment
import com.zalvotix.fmgf.fragments.ContributeFragment
import com.zalvotix.fmgf.fragments.DiscoverFragment
import com.zalvotix.fmgf.fragments.LocalFragment
import com.zalvotix.fmgf.fragments.MoreFragment
import com.zalvotix.fmgf.fragments.MyCollectionsFragment
import com.zalvotix.fmgf.fragments.MyLocalSuggestionsFragment
import com.zalvotix.fmgf.fragments.NotificationsFragment
import com.zalvotix.fmgf.fragments.PostByIdFragment
import com.zalvotix.fmgf.fragments.ProfileWrappedFragment
import com.zalvotix.fmgf.fragments.ReviewDetailsFragment
import com.zalvotix.fmgf.fragments.SearchFragment
import com.zalvotix.fmgf.fragments.UserFragment
import com.zalvotix.fmgf.views.EditProfileComposeActivity
import com.zalvotix.fmgf.views.NotificationsComposeActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The activity is its own PurchasesUpdatedListener, so purchase changes made while it is alive
 * trigger a fresh premium-status fetch.
 */
class MainActivity : AbstractToolbarActivity(), PurchasesUpdatedListener {

    /**
     * Rebuilt on every onResume. It stays null until then, and fetchPremiumStatus does nothing
     * while it is null.
     */
    private var billingClient: BillingClient? = null
    private lateinit var binding: ActivityMainBinding
    /**
     * Holds the menu id of the current tab. It must be updated before navigation.selectedItemId is
     * set, because that setter runs the selection listener, which compares against this value.
     */
    private var activeTab = R.id.navigation_local
    /**
     * Reads the optional prompt_sign_in extra, which defaults to false, and hands it to
     * onSignedOutBroadcast; all sign-out handling happens there.
     */
    private var mSignedOutBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val promptSignIn = intent.getBooleanExtra("prompt_sign_in", false)
            onSignedOutBroadcast(promptSignIn)
        }

    }

    /**
     * Tapping a different tab builds a new root fragment for it. Tapping the active tab again
     * clears that tab's pushed screens instead, leaving its root fragment in place.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        val itemId = item.itemId
        if (activeTab != itemId) {
            when (itemId) {
                R.id.navigation_local -> {
                    switchTab(LocalFragment(), itemId)
                }

                R.id.navigation_search -> {
                    switchTab(SearchFragment(), itemId)
                }

                R.id.navigation_collections -> {
                    switchTab(MyCollectionsFragment(), itemId)
                }

                R.id.navigation_more -> {
                    switchTab(MoreFragment(), itemId)
                }

                R.id.navigation_contribute -> {
                    switchTab(ContributeFragment(), itemId)
                }

            }
        } else {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so the tab
            // returns to its root fragment.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        // Returning true tells BottomNavigationView to show the item as selected.
        true
    }

    /**
     * The receiver registered in onCreate is unregistered before super.onDestroy.
     */
    override fun onDestroy() {
        unregisterReceiver(mSignedOutBroadcastReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The delays spread startup work out after the screen resumes: the ads refresh and badges
        // come after 500 ms, and the analytics session after 5 s.
        Handler().postDelayed({
            MyApplication.ads?.refreshFromServerIfNecessary()
        }, 500)
        Handler().postDelayed({
            MyApplication.analytics?.startOrResumeSession()
        }, 5_000)
        // Each resume builds and connects a new client; when setup finishes, the premium status is
        // loaded without a server recheck.
        initializeBillingClient()
        Handler().postDelayed({
            fetchBadges()
        }, 500)
    }

    /**
     * Badge counts are applied only when the server sends them, so a null count leaves the current
     * badge as it is. Badges are removed only through clearMoreBadge and clearContributeBadge.
     * Errors are ignored.
     */
    private fun fetchBadges() {
        api().fetchBadges(null, null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({ badges ->
                badges.moreNumeric?.let { moreBadge ->
                    val badge = navigation.getOrCreateBadge(R.id.navigation_more)
                    badge.number = moreBadge
                    badge.isVisible = true
                }
                badges.contributeNumeric?.let { contributeBadge ->
                    val badge = navigation.getOrCreateBadge(R.id.navigation_contribute)
                    badge.number = contributeBadge
                    badge.isVisible = true
                }
                // The unread count goes out as an app broadcast rather than a badge, so any open
                // screen that registered for that action can update its own indicator.
                badges.numUnreadNotifications?.let { numUnread ->
                    val intent = Intent("num_unread_notifications_broadcast")
                    intent.putExtra("num_unread_notifications", numUnread)
                    sendBroadcast(intent)
                }

            },
                {

                })
    }

    /**
     * A getter rather than a stored field, so it always reads the current binding; it is only
     * valid after onCreate has inflated binding.
     */
    private val navigation: BottomNavigationView
        get() = binding.navigation

    /**
     * Called by other screens once the user has seen what the More badge pointed to.
     */
    fun clearMoreBadge() {
        navigation.removeBadge(R.id.navigation_more)
    }

    fun clearContributeBadge() {
        navigation.removeBadge(R.id.navigation_contribute)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.title = ""

        // The binding must be inflated before setContentView and before any access to navigation,
        // since navigation reads binding.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar()
        MyApplication.analytics?.startSession()

        // Runs before any other API work, so a user who has only legacy credentials gets an auth
        // token.
        convertLegacyAuthTokenIfNecessary()
        navigation.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        // Registered once, as onDestroy unregisters it, so a sign-out from a screen on top is heard.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app.
        ContextCompat.registerReceiver(
            this,
            mSignedOutBroadcastReceiver,
            IntentFilter("signed_out_broadcast"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // incrementNumUses returns the updated count, so the first launch returns 1 and skips the
        // profile fetch; later launches fetch it.
        val numUses = AppUsageContext(this).incrementNumUses()
        if (numUses > 1) {
            promptUserIfNecessary()
        }
        // The app always starts on the Local tab, and handleIntent then runs on top of it, so a
        // deep link can replace or push over that tab.
        switchTab(LocalFragment(), R.id.navigation_local)
        fetchAppSync()
        refreshPushNotificationsToken()
        handleIntent(intent)
    }

    /**
     * Runs only when AuthContext has no token but UserContext still holds a signed-in user. It
     * exchanges that user's userId and apiKey for a token. A response without a token, or a failed
     * request, leaves AuthContext unchanged.
     */
    private fun convertLegacyAuthTokenIfNecessary() {
        val authContext = AuthContext(this)
        if (!authContext.hasAuthToken()) {
            UserContext(this).signedInUser?.let { signedInUser ->
                api5().convertLegacyAuthToken(
                    ConvertAuthTokenRequest(
                        signedInUser.userId,
                        signedInUser.apiKey
                    )
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe({ response ->
                        response.authToken?.let { authToken ->
                            AuthContext(this).updateAuthToken(authToken)
                        }

                    },
                        {

                        })
            }
        }

    }

    /**
     * Signed-out users are skipped. For a signed-in user, the current messaging token is saved
     * locally before it is posted to the server, and failures are logged or ignored without
     * retrying.
     */
    private fun refreshPushNotificationsToken() {
        val userContext = UserContext(this)
        if (userContext.isSignedIn()) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("FMGF", "retrieving push notification token failed", task.exception)
                    return@OnCompleteListener
                }

                // On success the task result is the messaging token; the failure case has already
                // returned above.
                val token = task.result
                UserContext(this).updatePushNotificationsToken(token)
                val request = UserPushNotificationTokenRequest(token)
                APIServiceV4.create(this).postRemoteNotificationsToken(request)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io()).subscribe({
                        Log.w("FMGF", "posted push notification token")
                    },
                        {

                        })
            })
        }
    }

    /**
     * The profile is fetched only when a user is signed in and UserContext reports the profile as
     * not fully loaded.
     */
    private fun promptUserIfNecessary() {
        val userContext = UserContext(this)
        val signedInUser = userContext.signedInUser
        if (signedInUser != null && !userContext.isFullyLoaded) {
            fetchUser(signedInUser)
        }
    }

    fun switchToLocalTab() {
        switchTab(LocalFragment(), R.id.navigation_local)
    }

    /**
     * The same LocalFragment instance goes to both switchTab and pushFragment, so the transaction
     * hides the fragment that was just placed in the container.
     */
    private fun switchToLocalTabAndPush(fragment: AbstractFragment) {
        val localFragment = LocalFragment()
        switchTab(localFragment, R.id.navigation_local)
        pushFragment(localFragment, fragment)
    }

    private fun switchToMoreTab() {
        switchTab(MoreFragment(), R.id.navigation_more)
    }

    private fun switchToMoreTabAndPush(fragment: AbstractFragment) {
        val moreFragment = MoreFragment()
        switchTab(moreFragment, R.id.navigation_more)
        pushFragment(moreFragment, fragment)
    }

    private fun switchToCollectionsTab() {
        switchTab(MyCollectionsFragment(), R.id.navigation_collections)
    }

    fun handleCommunityLink(categoryId: String?) {
        val discoverFragment = DiscoverFragment()
        discoverFragment.initialCategoryId = categoryId
        switchToMoreTabAndPush(discoverFragment)
    }

    fun switchToContributeTab() {
        switchTab(ContributeFragment(), R.id.navigation_contribute)
    }

    fun switchToSearchFragment(searchContext: SearchContext) {
        val fragment = SearchFragment()
        fragment.updateSearchContext(searchContext)
        switchTab(fragment, R.id.navigation_search)
    }

    fun switchToSearchFragmentForMap(searchContext: SearchContext) {
        val fragment = SearchFragment()
        fragment.updateSearchContext(searchContext)
        fragment.openMapWhenFinished()
        switchTab(fragment, R.id.navigation_search)
    }

    /**
     * Adds the new fragment over the old one and hides the old one rather than replacing it, so
     * the old fragment keeps its view and state. The back-stack entry lets Back or popFragment
     * undo the add and hide. commitAllowingStateLoss avoids an exception when this runs after the
     * state is saved, for example from a delayed Handler.
     */
    fun pushFragment(oldFragment: Fragment, fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(R.id.main_activity_content, fragment)
            .hide(oldFragment)
            .show(fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    fun popFragment() {
        supportFragmentManager.popBackStack()
    }

    /**
     * Every tab switch starts clean: the title is cleared, the whole back stack is popped, and a
     * fresh fragment replaces the container contents.
     */
    private fun switchTab(fragment: AbstractFragment, selectedItemId: Int) {
        supportActionBar?.title = null
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Setting activeTab first means the listener fired by the selectedItemId setter sees the
        // same id and takes its pop-back-stack branch, instead of building a second fragment.
        activeTab = selectedItemId
        navigation.selectedItemId = selectedItemId

        // This is a replace without addToBackStack, so the tab root has no back-stack entry and
        // Back cannot remove it.
        supportFragmentManager.beginTransaction().replace(R.id.main_activity_content, fragment).commitAllowingStateLoss()
    }

    /**
     * Both the network call and the callback run on the io scheduler, so this callback must not
     * touch views. The profile is updated only when the response has an email.
     */
    private fun fetchUser(signedInUser: SignedInUser) {
        api().user(signedInUser.userId)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io()).subscribe({user ->
                user.email?.let { email ->
                    UserContext(this).update(email, user.celiac, user.profilePictureUrl)
                } },
                { ex ->
                    MyApplication.analytics?.logError("fetch-user", ex)
                })
    }

    /**
     * The response is observed on the main thread because processAppSync may call switchTab.
     */
    private fun fetchAppSync() {
        api().appSync()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({appsync -> processAppSync(appsync) },
                { ex ->
                    MyApplication.analytics?.logError("app-sync", ex)
                })
    }

    /**
     * Only a forceLogout of exactly true signs the user out and resets to the Local tab; false and
     * null both take the update branch.
     */
    private fun processAppSync(appSync: AppSync) {
        when (appSync.forceLogout) {
            true -> {
                UserContext(this).signedOut()
                switchTab(LocalFragment(), R.id.navigation_local)
            }
            else -> {
                // The email, celiac flag and picture are written only when an email is present;
                // display tags are processed separately, whenever they are non-null.
                appSync.email?.let { email ->
                    UserContext(this).update(email, appSync.celiac, appSync.profilePictureUrl)
                }
                appSync.displayTags?.let { tags ->
                    replaceDisplayTags(tags)
                }
            }
        }
    }

    /**
     * Converts the API tags to domain tags on the io scheduler and hands the whole list to
     * deleteAllAndInsert. If there is no database the work is skipped, and errors are ignored.
     */
    private fun replaceDisplayTags(displayTags: List<DisplayTag>) {

        // RxJava 2 rejects a null result from fromCallable, so the block ends with Unit.
        Observable.fromCallable {

            val displayTagDAO = MyApplication.database?.displayTagDAO()
            displayTagDAO?.let {
                val domainTags = ArrayList<com.zalvotix.fmgf.domain.DisplayTag>()
                for (displayTag in displayTags) {
                    // A tag without a name is dropped. For example, three API tags of which one
                    // has a null name produce two domain tags. A missing includeInFilter or
                    // featureInFilter becomes false.
                    displayTag.name?.let { name ->
                        val tag = com.zalvotix.fmgf.domain.DisplayTag(
                            displayTag.id, name,
                            displayTag.includeInFilter
                                ?: false, displayTag.featureInFilter
                                ?: false, false, false
                        )
                        domainTags.add(tag)
                    }
                }
                // This runs once, after the loop, so the DAO gets the complete converted list in
                // one call.
                displayTagDAO.deleteAllAndInsert(domainTags)
            }
            Unit
        }.observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io()).subscribe({}, { })
    }

    /**
     * Both overloads start the paywall for a result under PREMIUM_PAYWALL_REQUEST_CODE, which
     * onActivityResult uses to refresh after a successful purchase.
     */
    fun showPremiumPaywall(
        content: PaywallContent,
        sourceId: String? = null,
        creativeId: Long? = null
    ) {
        val intent = PremiumPaywallActivity.newIntent(this, content, sourceId, creativeId)
        startActivityForResult(intent, PREMIUM_PAYWALL_REQUEST_CODE)
    }

    /**
     * Uses the newIntent variant that takes sourceId and creativeId first and the context last,
     * with no PaywallContent.
     */
    fun showPremiumPaywall(sourceId: String?, creativeId: Long?) {
        val intent = PremiumPaywallActivity.newIntent(sourceId, creativeId, this)
        startActivityForResult(intent, PREMIUM_PAYWALL_REQUEST_CODE)
    }

    private fun pushBusinessDetails(businessId: Long) {
        switchToLocalTabAndPush(BusinessDetailsFragment.newInstance(businessId))
    }

    private fun pushBusinessDetailsAndPromptReview(businessId: Long) {
        switchToLocalTabAndPush(BusinessDetailsFragment.newInstance(businessId, true))
    }

    /**
     * The review is loaded before anything is pushed. On failure the user sees the error message,
     * or "Error" when it has none, and the current screen is left as it is.
     */
    private fun pushReviewDetails(reviewId: Long) {
        api4().fetchLocalReview(reviewId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({ localReview ->
                switchToLocalTabAndPush(ReviewDetailsFragment.newInstance(toLegacyReview(localReview), true))
            }, { ex ->
                toastLong((ex.localizedMessage) ?: "Error")
            })
    }

    private fun pushPostDetails(postId: Long) {
        switchToMoreTabAndPush(PostByIdFragment.newInstance(postId))
    }

    /**
     * This is the same add, hide, show and back-stack transaction as pushFragment, written out in
     * place. moreFragment is also passed to the details fragment's newInstance.
     */
    private fun pushAirportDetails(airportId: Long) {
        val moreFragment = MoreFragment()
        val airportDetailsFragment = AirportDetailsFragment.newInstance(airportId, moreFragment)
        switchTab(moreFragment, R.id.navigation_more)
        supportFragmentManager.beginTransaction()
            .add(R.id.main_activity_content, airportDetailsFragment)
            .hide(moreFragment)
            .show(airportDetailsFragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Unlike pushFragment, this replaces the collections root. The back-stack entry then restores
     * the root when the user goes back.
     */
    private fun pushCollectionDetails(collectionId: Long) {
        switchToCollectionsTab()
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.main_activity_content,
                CollectionDetailsFragment.newInstance(collectionId)
            )
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun pushChainDetails(slug: String) {
        switchToMoreTabAndPush(ChainDetailsFragment.newInstance(slug))
    }
    private fun pushChainDetails(ref: ChainRef) {
        switchToMoreTabAndPush(ChainDetailsFragment.newInstance(ref))
    }

    private fun pushChainsFragment() {
        switchToMoreTabAndPush(ChainsFragment())
    }

    /**
     * Uses the same inline transaction as pushAirportDetails, with moreFragment passed to the new
     * fragment's factory.
     */
    private fun pushAddedByMeLocalFragment() {
        val moreFragment = MoreFragment()
        val addedByMeFragment = MyLocalSuggestionsFragment.newInstance(moreFragment)
        switchTab(moreFragment, R.id.navigation_more)
        supportFragmentManager.beginTransaction()
            .add(R.id.main_activity_content, addedByMeFragment)
            .hide(moreFragment)
            .show(addedByMeFragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun pushUserFragment(handle: String) {
        switchToLocalTabAndPush(UserFragment.newInstance(handle))
    }

    /**
     * Always rebuilds the More tab from its root and then pushes the wrapped screen over it.
     */
    private fun pushProfileWrapped() {
        val moreFragment = MoreFragment()
        val profileWrappedFragment = ProfileWrappedFragment.newInstance()
        switchTab(moreFragment, R.id.navigation_more)
        pushFragment(moreFragment, profileWrappedFragment)
    }

    private fun pushNotificationsFragment() {
        val moreFragment = MoreFragment()
        val notificationsFragment = NotificationsFragment.newInstance()
        switchTab(moreFragment, R.id.navigation_more)
        pushFragment(moreFragment, notificationsFragment)
    }

    /**
     * Request codes that this activity did not issue go to super, so results meant for fragments
     * or other callers still reach them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            PREMIUM_PAYWALL_REQUEST_CODE -> {
                when (resultCode) {
                    // Only RESULT_OK is acted on. A cancelled paywall leaves the current screen
                    // unchanged.
                    Activity.RESULT_OK -> {
                        // subscription was successful, refresh after a bit
                        Handler().postDelayed({
                            switchToLocalTab()
                        }, 1500)
                    }
                }
            }

            ADD_BUSINESS_REQUEST_CODE -> {
                when (resultCode) {
                    // Only ADD_BUSINESS_EXISTS leads to the business screen; other codes are ignored.
                    ADD_BUSINESS_EXISTS -> {
                        // businessId is null only when data is null. The push then waits 1.5 s so
                        // the returning activity transition can finish first.
                        val businessId = data?.getLongExtra("add_business_business_id", -1)
                        businessId?.let { it ->
                            Handler().postDelayed({
                                pushBusinessDetailsAndPromptReview(it)
                            }, 1500)
                        }

                    }
                }
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * enablePendingPurchases is set on the builder before build; the activity is registered as the
     * listener for purchase updates.
     */
    private fun initializeBillingClient() {
        this.billingClient = BillingClient
            .newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // Whatever result comes back from setup, loadPurchases is called. A disconnect is not
        // handled here, and the next onResume creates a new connection.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                loadPurchases()
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Order matters: the notification token is cleared, and its server deletion requested, before
     * signedOut runs, so the token that is read is the one still stored for this user.
     */
    private fun onSignedOutBroadcast(promptSignIn: Boolean) {
        val userContext = UserContext(this)
        // clearNotificationsToken returns the token it removed, if there was one; only then is a
        // server deletion sent, and its outcome is ignored.
        userContext.clearNotificationsToken()?.let {
            api4().deleteRemoteNotificationsToken(UserPushNotificationTokenRequest(it))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io()).subscribe({ },
                    { })
        }
        userContext.signedOut()
        // After a one-second delay the app returns to the Local tab, and it opens the sign-in
        // screen only if the broadcast asked for it.
        Handler().postDelayed({
            switchToLocalTab()
            if (promptSignIn) {
                val intent = NotSignedInActivity.newIntent(this)
                startActivity(intent)
            }
        }, 1000)
        // The recheck runs after signedOut, so the request carries whatever user id UserContext
        // reports at that moment. Passing a null handler means a newly premium status switches to
        // the Local tab.
        checkPremiumStatus(null)
    }

    /**
     * A public entry point that forces a server recheck. The handler, when one is given, receives
     * both results and errors.
     */
    fun checkPremiumStatus(handler: PremiumStatusUpdatedHandler?) {
        fetchPremiumStatus(true, handler)
    }

    /**
     * Queries only subscription purchases and sends the first purchase token, or null when there
     * are none. If billingClient is null, nothing runs and the handler is not called.
     */
    private fun fetchPremiumStatus(recheck: Boolean, handler: PremiumStatusUpdatedHandler?) {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build()
        billingClient?.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
            val purchaseToken = purchases.firstOrNull()?.purchaseToken
            // Posting to the main looper means the API call and the handler callbacks start on the
            // main thread, whichever thread the billing callback ran on.
            Handler(mainLooper).post {
                fetchPremiumStatusWithPurchaseToken(purchaseToken, recheck, handler)
            }
        }
    }

    /**
     * Builds the request from the signed-in user id and the purchase token, either of which may be
     * null.
     */
    private fun fetchPremiumStatusWithPurchaseToken(
        purchaseToken: String?,
        recheck: Boolean,
        handler: PremiumStatusUpdatedHandler?)
    {
        val signedInUser = UserContext(this).signedInUser
        val premiumStatusRequest = PremiumStatusRequest(signedInUser?.userId, purchaseToken)
        // recheck true asks the server to verify the subscription again; false only fetches the
        // stored status. checkPremiumStatus uses the first, loadPurchases the second.
        val result = if (recheck) {
            api().checkSubscriptionStatus(premiumStatusRequest)
        } else {
            api().fetchSubscriptionStatus(premiumStatusRequest)
        }
        // The status string maps to the enum, and any other value, including null, becomes NONE.
        // For example "apple" becomes APPLE and "trial" becomes NONE. The new status is saved in
        // every case.
        result.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({ premiumStatusResponse ->
                val status = premiumStatusResponse.status.let { status ->
                    when (status) {
                        "android" -> PremiumSubscriptionStatus.ANDROID
                        "fmgf" -> PremiumSubscriptionStatus.FMGF
                        "apple" -> PremiumSubscriptionStatus.APPLE
                        else -> PremiumSubscriptionStatus.NONE
                    }
                }
                val context = PremiumContext(this)
                val oldStatus = context.premiumSubscriptionStatus()
                context.savePremiumSubscriptionStatus(status)
                // With a handler, the caller decides what to do. Without one, the only reaction is
                // a switch to the Local tab when the status changes from not premium to premium.
                if (handler != null) {
                    handler.premiumStatusUpdated(status, premiumStatusResponse.message)
                } else {
                    // The old status is read before the save above, so this compares the stored
                    // state with the new one. It is false when the user was already premium.
                    if (!oldStatus.isPremium() && status.isPremium()) {
                        this.switchToLocalTab()
                    }
                }
            },
                { ex ->
                    handler?.premiumStatusError(ex)
                })
    }

    /**
     * A plain fetch with no handler, used after billing setup and after purchase updates.
     */
    private fun loadPurchases() {
        fetchPremiumStatus(false, null)
    }

    /**
     * Updates with any other response code, such as a cancelled purchase, are ignored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            loadPurchases()
        }
    }

    /**
     * A link delivered to the running instance goes through the same routing as the launch intent
     * in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun startPhotoDetailsActivity(id: Long) {
        startActivity(BusinessPhotoActivity.newIntent(this, id))
    }

    /**
     * The editor opens only for signed-in users, after a 600 ms delay; signed-out users land on
     * the More tab instead.
     */
    private fun startEditProfileActivity() {
        if (UserContext(this).isSignedIn()) {
            Handler().postDelayed({
                val intent = EditProfileComposeActivity.newIntent(this)
                startActivity(intent)
            }, 600)
        } else {
            switchToMoreTab()
        }
    }

    private fun startNotificationPreferencesActivity() {
        if (UserContext(this).isSignedIn()) {
            Handler().postDelayed({
                NotificationsComposeActivity.newIntent(this).let { intent ->
                    startActivity(intent)
                }
            }, 600)
        } else {
            switchToMoreTab()
        }
    }

    /**
     * Starts the add flow with no preset name.
     */
    fun startAddLocalReviewActivity() {
        startAddLocalReviewActivity(null)
    }

    /**
     * A signed-in user gets a new-business context holding only the name, or an empty string, with
     * every other field empty or null. The result comes back under ADD_BUSINESS_REQUEST_CODE.
     */
    fun startAddLocalReviewActivity(name: String?) {
        if (UserContext(this).isSignedIn()) {
            val newBusiness = NewLocalBusinessContext(
                name ?: "",
                "",
                "",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
            Handler().postDelayed({
                val intent = AddBusinessActivity.newIntent(this, newBusiness)
                startActivityForResult(intent, ADD_BUSINESS_REQUEST_CODE)
            }, 600)
        } else {
            toast("Please sign in")
            switchToMoreTab()
        }
    }

    /**
     * Reads the post id from the first path segment after the leading slash.
     */
    private fun handlePostDetails(path: String): Boolean {
        // "/123".split("/") gives ["", "123"], so index 1 is "123" and the id is 123. A path of
        // "/abc" gives null, the method returns false, and the extras are tried next.
        val postId = path.split("/").getOrNull(1)?.toLongOrNull()

        return if (postId != null) {
            pushPostDetails(postId)
            true
        } else {
            false
        }
    }

    /**
     * Accepts both the /lists/ and the /collections/ prefix; any other path returns false.
     */
    private fun handleCollectionDetails(path: String): Boolean {
        if (path.startsWith("/lists/") || path.startsWith("/collections/")) {
            // "/lists/42".split("/") gives ["", "lists", "42"], so index 2 gives the id 42.
            // "/lists/" has an empty segment there, which gives null.
            val collectionId = path.split("/").getOrNull(2)?.toLongOrNull()
            return if (collectionId != null) {
                pushCollectionDetails(collectionId)
                true
            } else {
                false
            }
        } else {
            return false
        }
    }

    /**
     * Matches only the two exact paths; a trailing slash or any extra segment does not match.
     */
    private fun handleProfileWrapped(path: String): Boolean {
        return if (path == "/wrapped" || path == "/year-in-review") {
            pushProfileWrapped()
            true
        } else {
            false
        }
    }

    /**
     * A URI with the app's custom scheme is checked by host, and every branch that handles it
     * returns. Anything unhandled, including other schemes, falls through to the extras, where the
     * first matching extra in a fixed order wins.
     */
    private fun handleIntent(intent: Intent) {
        // findmeglutenfree:// links are tried first; unhandled ones fall through to the extras
        val data = intent.data
        if (data != null) {
            val myuri = intent.data
            if (myuri?.scheme == "findmeglutenfree") {
                val path = myuri.path
                when (myuri.host) {
                    "posts" -> {
                        // A posts link with no path opens the community screen with no category. A
                        // path with a post id opens that post, and a path without a valid id falls
                        // through.
                        if (!path.isNullOrEmpty()) {
                            val handled = handlePostDetails(path)
                            if (handled) {
                                return
                            }
                        } else {
                            handleCommunityLink(null)
                            return
                        }
                    }

                    "local" -> {
                        val path = myuri.path
                        if (path != null) {
                            val handled = handleCollectionDetails(path)
                            if (handled) {
                                return
                            }
                        }
                    }

                    "profile" -> {
                        val path = myuri.path
                        if (path != null) {
                            val handled = handleProfileWrapped(path)
                            if (handled) {
                                return
                            }
                        }
                    }

                    "places" -> {
                        // Only the exact /activity path is handled here; it opens the community
                        // screen on the "local" category.
                        if (myuri.path == "/activity") {
                            handleCommunityLink("local")
                            return
                        }
                    }
                }
            }
        }
        // Id extras default to -1, so -1 means "absent". An intent that really carries -1 for an
        // id is treated as having no id.
        val businessId = intent.getLongExtra("app_link_business_id", -1)
        val reviewId = intent.getLongExtra("app_link_review_id", -1)
        val photoId = intent.getLongExtra("app_link_photo_id", -1)
        val postId = intent.getLongExtra("app_link_post_id", -1)
        val airportId = intent.getLongExtra("app_link_airport_id", -1)
        val chainSlug = intent.getStringExtra("app_link_chain_slug")
        val chainRef = intent.getSerializableExtra("share_chain_ref") as? ChainRef
        val chainsList = intent.getBooleanExtra("app_link_chains", false)
        val notificationPreferences = intent.getBooleanExtra("app_link_notification_preferences", false)
        val notificationList = intent.getBooleanExtra("app_link_notifications", false)
        val searchContext = intent.getSerializableExtra("app_link_search_context") as? SearchContext
        val communityCategoryId = intent.getStringExtra("app_link_community_category")
        val editProfile = intent.getBooleanExtra("app_link_edit_profile", false)
        val addLocalReview = intent.getBooleanExtra("app_link_add_local_review", false)
        val addContribution = intent.getBooleanExtra("app_link_contribute", false)
        val upgradeNow = intent.getBooleanExtra("app_link_upgrade_now", false)
        val addedByMeLocal = intent.getBooleanExtra("app_link_added_by_me_local", false)
        val collectionId = intent.getLongExtra("app_link_collection_id", -1)
        val userHandle = intent.getStringExtra("app_link_user_handle")
        val profileWrapped = intent.getBooleanExtra("app_link_profile_wrapped", false)

        // Only the first match runs. For example, an intent carrying both a business id and a user
        // handle opens only the business details.
        if (businessId != -1L) {
            pushBusinessDetails(businessId)
        } else if (reviewId != -1L) {
            pushReviewDetails(reviewId)
        } else if (photoId != -1L) {
            startPhotoDetailsActivity(photoId)
        } else if (postId != -1L) {
            pushPostDetails(postId)
        } else if (airportId != -1L) {
            pushAirportDetails(airportId)
        } else if (collectionId != -1L) {
            pushCollectionDetails(collectionId)
        } else if (chainSlug != null) {
            pushChainDetails(chainSlug)
        } else if (chainRef != null) {
            pushChainDetails(chainRef)
        } else if (chainsList) {
            pushChainsFragment()
        } else if (searchContext != null) {
            switchToSearchFragment(searchContext)
        } else if (communityCategoryId != null) {
            // An empty category string from newCommunityIntent becomes null, just like a posts
            // link with no path.
            val categoryId = if (communityCategoryId.isEmpty()) null else communityCategoryId
            handleCommunityLink(categoryId)
        } else if (editProfile) {
            startEditProfileActivity()
        } else if (addLocalReview) {
            startAddLocalReviewActivity()
        } else if (addContribution) {
            switchToContributeTab()
        } else if (notificationPreferences) {
            startNotificationPreferencesActivity()
        } else if (upgradeNow) {
            showPremiumPaywall("app_link_upgrade_now_a_001", null)
        } else if (addedByMeLocal) {
            pushAddedByMeLocalFragment()
        } else if (userHandle != null) {
            pushUserFragment(userHandle)
        } else if (profileWrapped) {
            pushProfileWrapped()
        } else if (notificationList) {
            pushNotificationsFragment()
        }
    }

    /**
     * Each factory sets exactly one extra that handleIntent reads. If a caller adds several extras
     * to one intent, the first match in handleIntent's order is the only one used.
     */
    companion object {

        fun newBusinessDetailsIntent(
            context: Context,
            businessId: Long
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_business_id", businessId)
            return intent
        }

        fun newReviewDetailsIntent(
            context: Context,
            reviewId: Long
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_review_id", reviewId)
            return intent
        }

        fun newPhotoDetailsIntent(
            context: Context,
            photoId: Long
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_photo_id", photoId)
            return intent
        }

        fun newPostDetailsIntent(
            context: Context,
            postId: Long
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_post_id", postId)
            return intent
        }

        fun newAirportIntent(
            context: Context,
            airportId: Long
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_airport_id", airportId)
            return intent
        }

        fun newUserHandleIntent(
            context: Context,
            handle: String
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_user_handle", handle)
            return intent
        }

        fun newProfileWrappedIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_profile_wrapped", true)
            return intent
        }

        fun newCollectionDetailsIntent(
            context: Context,
            collectionId: Long
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_collection_id", collectionId)
            return intent
        }

        fun newChainDetailsIntent(context: Context, slug: String): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_chain_slug", slug)
            return intent
        }

        fun newChainDetailsIntent(context: Context, ref: ChainRef): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("share_chain_ref", ref)
            return intent
        }

        fun newChainsIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_chains", true)
            return intent
        }

        fun newNotificationPreferencesIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_notification_preferences", true)
            return intent
        }

        fun newNotificationsIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_notifications", true)
            return intent
        }

        fun newSearchIntent(context: Context, searchContext: SearchContext): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_search_context", searchContext)
            return intent
        }

        fun newCommunityIntent(context: Context, categoryId: String): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_community_category", categoryId)
            return intent
        }

        fun newEditProfileIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_edit_profile", true)
            return intent
        }

        fun newAddedByMeLocalIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_added_by_me_local", true)
            return intent
        }


        fun newAddLocalReviewIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_add_local_review", true)
            return intent
        }

        fun newContributeIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_contribute", true)
            return intent
        }

        fun newUpgradeNowIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("app_link_upgrade_now", true)
            return intent
        }

        /**
         * Private request codes that let onActivityResult tell the paywall and add-business
         * results apart from any others.
         */
        private const val PREMIUM_PAYWALL_REQUEST_CODE = 725
        private const val ADD_BUSINESS_REQUEST_CODE = 1152
    }
}
