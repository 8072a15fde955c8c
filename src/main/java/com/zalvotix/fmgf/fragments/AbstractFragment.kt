package com.zalvotix.fmgf.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvotix.fmgf.MainActivity
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.NotSignedInActivity
import com.zalvotix.fmgf.PremiumPaywallActivity
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.AbstractAdsRecyclerViewAdapter
import com.zalvotix.fmgf.adapters.MyBaseAdapter
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.domain.Ad
import com.zalvotix.fmgf.transfer.DeviceSize
import com.zalvotix.fmgf.views.MyRecyclerView

/**
 * Base of the app's screens. Navigation goes through the hosting activity: in MainActivity a new
 * screen is pushed over this one (Back returns to it); in another activity (the add-a-place steps)
 * it is pushed the same way in this fragment's container.
 */
abstract class AbstractFragment : Fragment() {

    /** Set by the template-style screens; no banner ads are shown by this version of the app. */
    private var wantsBannerAd = false

    fun api(): APIService = APIService.create(requireContext())

    fun api4(): APIServiceV4 = APIServiceV4.create(requireContext())

    /** The v4 API, or null when the fragment is no longer attached (so a late callback does nothing). */
    fun apiV4Optional(): APIServiceV4? = context?.let { APIServiceV4.create(it) }

    /**
     * Shows the fragment over this one; Back returns here. In MainActivity it goes over the screen
     * on top, which is this one unless this is a handler under the screen that asks.
     */
    fun switchFragment(fragment: Fragment) {
        val activity = activity ?: return
        if (activity is MainActivity) {
            val top = activity.supportFragmentManager.fragments.lastOrNull { it.id == R.id.main_activity_content && !it.isHidden }
            activity.pushFragment(top ?: this, fragment)
        } else {
            parentFragmentManager.beginTransaction()
                .add(id, fragment)
                .hide(this)
                .show(fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /** Goes back to the screen under this one. */
    fun popFragment() {
        val activity = activity ?: return
        if (activity is MainActivity) {
            activity.popFragment()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    fun setActionBarTitle(title: String) {
        (activity as? AppCompatActivity)?.supportActionBar?.title = title
    }

    fun setActionBarTitle(titleRes: Int) {
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(titleRes)
    }

    /** Shows the spinner of the activity's toolbar. */
    fun showProgressBar() {
        activity?.findViewById<View>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        activity?.findViewById<View>(R.id.progress_bar)?.visibility = View.GONE
    }

    fun toast(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    fun toastLong(message: String?) {
        context?.let { Toast.makeText(it, message ?: "", Toast.LENGTH_LONG).show() }
    }

    fun alert(messageRes: Int) {
        AlertDialog.Builder(requireContext())
            .setMessage(messageRes)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** One dialog listing every message, one per line. */
    fun alert(errors: List<String>) {
        AlertDialog.Builder(requireContext())
            .setMessage(errors.joinToString("\n"))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun hideSoftKeyboard() {
        val activity = activity ?: return
        val view = activity.currentFocus ?: this.view ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The field's text without surrounding blanks. */
    fun getText(editText: EditText): String = editText.text.toString().trim()

    fun openInBrowser(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Opens the sign-in prompt; its result comes back to onActivityResult with NotSignedInActivity.requestCode(). */
    fun promptSignIn() {
        startActivityForResult(NotSignedInActivity.newIntent(requireContext()), NotSignedInActivity.requestCode())
    }

    /** Opens the premium paywall, through MainActivity when it hosts this screen. */
    fun showPremiumPaywall(sourceId: String?, creativeId: Long?) {
        val activity = activity ?: return
        if (activity is MainActivity) {
            activity.showPremiumPaywall(sourceId, creativeId)
        } else {
            startActivity(PremiumPaywallActivity.newIntent(sourceId, creativeId, activity))
        }
    }

    fun isSignedInOrIsPremium(): Boolean {
        val context = requireContext()
        return UserContext(context).isSignedIn() || PremiumContext(context).premiumSubscriptionStatus().isPremium()
    }

    /**
     * Reports each house ad of the list's AbstractAdsRecyclerViewAdapter when it comes on screen:
     * firstOnScreen is true the first time this list shows that ad, false when it scrolls back in.
     */
    fun trackAdImpressions(recyclerView: MyRecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private val seen = mutableSetOf<Ad>()
            private var visible = setOf<Ad>()

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val rows = (recyclerView.adapter as? AbstractAdsRecyclerViewAdapter<*, *>)?.results ?: return
                val first = layoutManager.findFirstVisibleItemPosition()
                val last = layoutManager.findLastVisibleItemPosition()
                if (first == RecyclerView.NO_POSITION) {
                    return
                }
                val nowVisible = (first..last).mapNotNull { rows.getOrNull(it) as? Ad }.toSet()
                for (ad in nowVisible) {
                    if (ad !in visible) {
                        MyApplication.ads?.sendImpression(ad, seen.add(ad))
                    }
                }
                visible = nowVisible
            }
        })
    }

    fun fixUnclickableAfterScroll(listView: ListView) {
        listView.fixUnclickableAfterScroll()
    }

    fun setListAdapter(listView: ListView, adapter: ListAdapter) {
        listView.setListAdapter(adapter)
    }

    /** Screen size in pixels (Java callers use getDeviceSize()). */
    @get:JvmName("deviceSizeProperty")
    val deviceSize: DeviceSize
        get() = getDeviceSize()

    fun getDeviceSize(): DeviceSize {
        val metrics = resources.displayMetrics
        return DeviceSize(metrics.widthPixels, metrics.heightPixels)
    }

    /** The view model of a template-style screen, if it has one. */
    open fun templateViewModel(): TemplateViewModel? = null

    /** The action bar title of a template-style screen; set on resume when not empty. */
    open fun title(): String = ""

    /** Called on a template-style screen after another fragment was shown from it. */
    open fun onAfterFragment(fragment: Fragment?) {
    }

    override fun onResume() {
        super.onResume()
        title().takeIf { it.isNotEmpty() }?.let { setActionBarTitle(it) }
    }

    /** A template-style screen asks for a banner ad; this version of the app shows none. */
    fun requestWantsBannerAd() {
        wantsBannerAd = true
    }

    /** Shows a failed request of the screen's view model as a long toast. */
    fun handleRequestFailure(requestError: MutableLiveData<Throwable?>) {
        requestError.observe(this) { error ->
            error?.let { toastLong(it.localizedMessage ?: "Error") }
        }
    }
}

/**
 * Sets the adapter and, for a MyBaseAdapter, sends a tap on a row to its rowTapped.
 */
fun ListView.setListAdapter(adapter: ListAdapter) {
    this.adapter = adapter
    if (adapter is MyBaseAdapter) {
        setOnItemClickListener { _, _, position, _ -> adapter.rowTapped(position) }
    }
}

/**
 * After a fling the list can stay without focus in touch mode, and its rows then miss the next
 * tap. Taking focus again when scrolling stops keeps the rows tappable.
 */
fun ListView.fixUnclickableAfterScroll() {
    setOnScrollListener(object : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                view.requestFocusFromTouch()
            }
        }

        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        }
    })
}
