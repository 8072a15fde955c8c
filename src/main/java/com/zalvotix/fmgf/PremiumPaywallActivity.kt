/*
 * Sets up a Google Play BillingClient, loads the monthly and annual subscription products, shows
 * their prices and any free trial, and launches the purchase flow. Control runs from onCreate
 * through startConnection and queryProducts to showProducts, with showUnavailable taking over at a
 * failed step; each callback moves to the UI thread before touching views. monthly and annual hold
 * the loaded products, and the buy button and monthly line read them, so the button stays disabled
 * until showProducts has filled them. onPurchasesUpdated closes the screen on a completed
 * purchase.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.zalvotix.fmgf.databinding.ActivityPremiumPaywallBinding
import com.zalvotix.fmgf.databinding.PaywallFragmentDefaultBinding

/**
 * Sells the premium subscription through Google Play billing. A completed purchase closes the
 * screen with RESULT_OK; the premium status itself is then read by MainActivity from Play and the
 * server, as for any other purchase. Where Play billing is not available, the screen says so and
 * nothing can be bought.
 */
class PremiumPaywallActivity : AppCompatActivity(), PurchasesUpdatedListener {

    companion object {
        /**
         * creative_id is put only when given, so with no id the extra is absent rather than
         * present.
         */
        fun newIntent(context: Context, content: PaywallContent, sourceId: String?, creativeId: Long?): Intent {
            val intent = Intent(context, PremiumPaywallActivity::class.java)
            intent.putExtra("paywall_content", content)
            intent.putExtra("source_id", sourceId)
            creativeId?.let { intent.putExtra("creative_id", it) }
            return intent
        }

        /**
         * Shorthand for the standard pitch with context last, so callers can name sourceId first
         * and leave out creativeId.
         */
        fun newIntent(sourceId: String?, creativeId: Long? = null, context: Context): Intent {
            return newIntent(context, PaywallContent.STANDARD, sourceId, creativeId)
        }

        private const val MONTHLY_PRODUCT_ID = "premium_monthly"
        private const val ANNUAL_PRODUCT_ID = "premium_annual"
    }

    private lateinit var binding: ActivityPremiumPaywallBinding

    /**
     * Built in onCreate; onDestroy ends its connection.
     */
    private var billingClient: BillingClient? = null

    /**
     * Filled by showProducts; each stays null until the query returns, or when Play does not offer
     * that product.
     */
    private var monthly: ProductDetails? = null
    private var annual: ProductDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumPaywallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        findViewById<Toolbar>(R.id.toolbar)?.let { setSupportActionBar(it) }
        supportActionBar?.title = "Premium"

        // The pitch goes above the store lines, in the scrolling column that holds them.
        val column = binding.premiumPaywallStoreInfoTrial.parent as ViewGroup
        // A missing or unreadable content extra falls back to STANDARD.
        val content = intent.getSerializableExtra("paywall_content") as? PaywallContent ?: PaywallContent.STANDARD
        val pitch = when (content) {
            PaywallContent.STANDARD -> PaywallFragmentDefaultBinding.inflate(layoutInflater, column, false).root
        }
        // Index 0 puts the pitch before the price and trial lines; inflating with attachToRoot
        // false gives it the column's layout params without adding it twice.
        column.addView(pitch, 0)
        // Example: source_id "settings" logs "paywall_view_settings"; without that extra the event
        // is "paywall_view_unknown".
        MyApplication.analytics?.logEvent("paywall_view_${intent.getStringExtra("source_id") ?: "unknown"}")

        binding.premiumPaywallStoreMonthlyInfo.text = "Loading prices..."
        binding.premiumPaywallStoreAnnualInfo.visibility = View.GONE
        binding.premiumPaywallStoreInfoTrial.visibility = View.GONE
        // Disabled until showProducts has a product to buy.
        binding.premiumPaywallButton.isEnabled = false
        // The button buys the annual plan when it is offered, else the monthly one; the monthly
        // line buys the monthly plan.
        binding.premiumPaywallButton.setOnClickListener { (annual ?: monthly)?.let { purchase(it) } }
        binding.premiumPaywallStoreMonthlyInfo.setOnClickListener { monthly?.let { purchase(it) } }

        // The listener is this activity, so purchase outcomes arrive in onPurchasesUpdated; the
        // library needs enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // runOnUiThread keeps view updates on the main thread, whichever thread the
                // callback arrives on.
                runOnUiThread {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        queryProducts()
                    } else {
                        showUnavailable(billingResult)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    override fun onDestroy() {
        billingClient?.endConnection()
        super.onDestroy()
    }

    private fun queryProducts() {
        // Both products are asked for as subscriptions in one query, and either may be missing
        // from the answer.
        val products = listOf(MONTHLY_PRODUCT_ID, ANNUAL_PRODUCT_ID).map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        billingClient?.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            runOnUiThread {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    showProducts(productDetailsList)
                } else {
                    showUnavailable(billingResult)
                }
            }
        }
    }

    private fun showProducts(productDetailsList: List<ProductDetails>) {
        monthly = productDetailsList.find { it.productId == MONTHLY_PRODUCT_ID }
        annual = productDetailsList.find { it.productId == ANNUAL_PRODUCT_ID }
        // With neither product, the button stays disabled and only the message line shows.
        if (monthly == null && annual == null) {
            binding.premiumPaywallStoreMonthlyInfo.text = "Premium is not offered in your Google Play store."
            return
        }
        // Example: a monthly offer with a free phase followed by a paid phase shows "Monthly: "
        // plus the paid phase's formatted price, and the free phase also turns on the trial line.
        // A missing monthly product hides its line, so only the annual line and the button remain.
        monthly?.let { binding.premiumPaywallStoreMonthlyInfo.text = "Monthly: ${price(it)}" }
            ?: run { binding.premiumPaywallStoreMonthlyInfo.visibility = View.GONE }
        annual?.let {
            binding.premiumPaywallStoreAnnualInfo.text = "Annual: ${price(it)}"
            binding.premiumPaywallStoreAnnualInfo.visibility = View.VISIBLE
        }
        // A free first phase in any offer is a free trial.
        val hasTrial = listOfNotNull(monthly, annual).any { details ->
            details.subscriptionOfferDetails.orEmpty().any { offer ->
                offer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L }
            }
        }
        if (hasTrial) {
            binding.premiumPaywallStoreInfoTrial.text = "Includes a free trial. Cancel anytime in Google Play."
            binding.premiumPaywallStoreInfoTrial.visibility = View.VISIBLE
        }
        // Enabled once at least one product is known; the click handler then picks annual before
        // monthly.
        binding.premiumPaywallButton.isEnabled = true
    }

    /**
     * The recurring price is the last pricing phase of the first offer.
     */
    private fun price(details: ProductDetails): String =
        details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice ?: ""

    /**
     * Nothing can be bought: the user stays as they are, and the screen tells them why.
     */
    private fun showUnavailable(billingResult: BillingResult) {
        // BILLING_UNAVAILABLE gets a fixed explanation. Other codes show Play's debug message or,
        // when it is blank, text such as "Google Play billing error 6.".
        val reason = if (billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            "Google Play billing is not available on this device."
        } else {
            billingResult.debugMessage.takeIf { it.isNotBlank() } ?: "Google Play billing error ${billingResult.responseCode}."
        }
        binding.premiumPaywallStoreMonthlyInfo.text = "Premium cannot be purchased right now. $reason"
        binding.premiumPaywallStoreMonthlyInfo.visibility = View.VISIBLE
        binding.premiumPaywallStoreAnnualInfo.visibility = View.GONE
        binding.premiumPaywallStoreInfoTrial.visibility = View.GONE
        // The button is disabled here as well, so a failure after prices were shown also stops
        // further purchases.
        binding.premiumPaywallButton.isEnabled = false
    }

    private fun purchase(details: ProductDetails) {
        // Only the first offer is bought; a product without offers returns here and nothing
        // happens.
        val offerToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return
        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details)
            .setOfferToken(offerToken)
            .build()
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .build()
        // The outcome of the flow comes back through onPurchasesUpdated, not from this call.
        billingClient?.launchBillingFlow(this, flowParams)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        runOnUiThread {
            when (billingResult.responseCode) {
                // OK with a null or empty purchase list leaves the screen as it is.
                BillingClient.BillingResponseCode.OK -> if (!purchases.isNullOrEmpty()) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                // A user cancel keeps the prices and the button, so the user can choose again.
                BillingClient.BillingResponseCode.USER_CANCELED -> {}
                else -> showUnavailable(billingResult)
            }
        }
    }
}
