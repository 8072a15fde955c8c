/*
 * Lists the signed-in user's bookmarked businesses. The user arrives through the fragment
 * arguments set by newInstance. onViewCreated builds the list adapter, asks the API for that
 * user's bookmarks on an IO thread and delivers the response to the adapter on the main thread.
 * Tapping a row replaces this screen with that business's details.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.BusinessRefAdapter
import com.zalvotix.fmgf.api.data.BusinessRef
import com.zalvotix.fmgf.api.data.BusinessRefsResponse
import com.zalvotix.fmgf.domain.SignedInUser
import com.zalvotix.fmgf.views.MyRecyclerView

class UserBookmarksFragment : AbstractFragment() {

  companion object {
    fun newInstance(signedInUser: SignedInUser): UserBookmarksFragment {
      val bundle = Bundle()
      bundle.putSerializable("signed_in_user", signedInUser)
      val fragment = UserBookmarksFragment()
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_local, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setActionBarTitle("My Bookmarks")
    // The key must match the key written in newInstance. The cast fails if the argument is
    // missing.
    val user = requireArguments().getSerializable("signed_in_user") as SignedInUser
    // The adapter calls this for a tapped row, and it navigates to the details screen for that
    // business.
    val businessTappedHandler: (BusinessRef) -> Unit = { businessRef: BusinessRef ->
      this.switchFragment(BusinessDetailsFragment.newInstance(businessRef))
    }
    val adapter = BusinessRefAdapter(requireContext(), deviceSize, false, false,
        false, businessTappedHandler, null, null, null, null, null)
    view.findViewById<MyRecyclerView>(R.id.myRecyclerView).enableDividerItemDecoration()
    view.findViewById<MyRecyclerView>(R.id.myRecyclerView).adapter = adapter
    // The request runs on the IO scheduler and the callbacks run on the main thread, so the
    // adapter is only touched from the UI thread.
    api()
        .findUserBookmarks(user.userId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe({ result: BusinessRefsResponse ->
            result.results?.let { adapter.updateBusinesses(it, null) }
        }, {
          // A failed request is handed to the adapter to display instead of the list. If the
          // response has null results, the adapter is left as it was.
          error -> adapter.showError(error)
        })
  }
}
