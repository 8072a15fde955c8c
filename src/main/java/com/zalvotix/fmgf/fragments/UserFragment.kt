/*
 * Shows one user's profile in a list and routes taps in it to other screens. onViewCreated builds
 * a UserAdapter with this fragment as its UserDetailsHandler, then fetchUser loads the user by
 * handle or by id and hands the result to the adapter. Taps come back through the handler methods,
 * which open fragments, activities, the browser or the paywall. The loaded user is kept in a field
 * so later taps can use its id and website; until it arrives, the id is read from the arguments.
 * Each newInstance factory sets exactly one of the two lookup keys.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.zalvotix.fmgf.BusinessPhotoActivity
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.UserAdapter
import com.zalvotix.fmgf.adapters.UserDetailsHandler
import com.zalvotix.fmgf.api.data.BusinessPhoto
import com.zalvotix.fmgf.api.data.Review
import com.zalvotix.fmgf.api.data.User
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.databinding.FragmentUserDetailsBinding
import com.zalvotix.fmgf.views.EditProfileComposeActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A user's profile, looked up by id or by handle: header, badges, collections, reviews, photos
 * and posts.
 */
class UserFragment : AbstractFragment(), UserDetailsHandler {

    /**
     * Set in onCreateView and cleared in onDestroy, so every view access after creation goes
     * through ?. instead of !!.
     */
    private var binding: FragmentUserDetailsBinding? = null

    /**
     * Assigned in onViewCreated before fetchUser runs, because fetchUser calls showLoading on it
     * straight away.
     */
    private lateinit var adapter: UserAdapter

    /**
     * Null until fetchUser succeeds; meanwhile userId() falls back to the arguments and
     * openWebsite does nothing.
     */
    private var user: User? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUserDetailsBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("Profile")

        // Must exist before fetchUser below, which writes loading, results or errors into it.
        adapter = UserAdapter(requireContext(), this)
        binding?.userDetailsList?.let {
            setListAdapter(it, adapter)
            fixUnclickableAfterScroll(it)
        }
        fetchUser()
    }

    private fun fetchUser() {
        adapter.showLoading(getString(R.string.loading))
        val args = requireArguments()
        val handle = args.getString("user_handle")
        // A handle wins over an id. Without "user_handle", getLong returns Bundle's default 0 when
        // "user_id" is also absent.
        val request = if (handle != null) api().userByHandle(handle) else api().user(args.getLong("user_id"))
        // The request runs on the io scheduler and both callbacks run on the main thread, so they
        // can touch the adapter and action bar directly.
        request
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ user ->
                this.user = user
                // A user without a name keeps the "Profile" title set in onViewCreated.
                user.name?.let { setActionBarTitle(it) }
                adapter.update(user)
            }) { error -> adapter.showError(error) }
    }

    /**
     * Prefers the loaded user's id. A profile opened by handle has no "user_id" argument, so
     * before the load completes this returns Bundle's default 0.
     */
    private fun userId(): Long = user?.id ?: requireArguments().getLong("user_id")

    /**
     * With no signed-in user the left side is null, which never equals the Long id, so the result
     * is false.
     */
    private fun isMe(): Boolean = UserContext(requireContext()).signedInUser?.userId == userId()

    override fun openPost(postId: Long) {
        switchFragment(PostByIdFragment.newInstance(postId))
    }

    override fun openPhoto(photo: BusinessPhoto) {
        startActivity(BusinessPhotoActivity.newIntent(requireContext(), photo))
    }

    override fun openReview(review: Review) {
        switchFragment(ReviewDetailsFragment.newInstance(review, true))
    }

    /**
     * No screen lists a brand's products, so a brand list has nowhere to go.
     */
    override fun openBrandProducts(brandId: Long) {
    }

    override fun openCollection(id: Long) {
        switchFragment(CollectionDetailsFragment.newInstance(id))
    }

    override fun openWebsite() {
        user?.website?.let { openInBrowser(it) }
    }

    override fun openAllCollections() {
        switchFragment(UserCollectionsFragment.newInstance(userId()))
    }

    override fun openAllReviews() {
        switchFragment(UserReviewsFragment.newInstance(userId()))
    }

    override fun openWrapped() {
        switchFragment(ProfileWrappedFragment.newInstance())
    }

    override fun openAllPhotos() {
        switchFragment(UserPhotosFragment.newInstance(userId()))
    }

    /**
     * Only the user's own preferences can be opened, in the profile editor.
     */
    override fun openOtherDietaryPreferences() {
        // On someone else's profile the tap does nothing.
        if (isMe()) {
            startActivity(EditProfileComposeActivity.newIntent(requireContext()))
        }
    }

    override fun premiumBadgeTapped() {
        showPremiumPaywall("user_premium_badge", null)
    }

    override fun badgeUrlTapped(url: String) {
        openInBrowser(url)
    }

    override fun onDestroy() {
        // Drops the binding reference; later callbacks see null through the ?. accesses.
        binding = null
        super.onDestroy()
    }

    companion object {
        /**
         * Profile looked up by handle; fetchUser takes the userByHandle path.
         */
        fun newInstance(handle: String) =
            UserFragment().apply {
                arguments = bundleOf("user_handle" to handle)
            }

        /**
         * Profile looked up by numeric id; fetchUser takes the api().user path.
         */
        fun newInstance(userId: Long) =
            UserFragment().apply {
                arguments = bundleOf("user_id" to userId)
            }
    }
}
