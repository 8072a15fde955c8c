package com.zalvotix.fmgf.fragments

import com.zalvotix.fmgf.context.NewLocalBusiness
import com.zalvotix.fmgf.context.NewLocalBusinessContext
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.views.AddLocalReviewComposeActivity

/** Base of the steps of adding a place, hosted by AddBusinessActivity. */
abstract class AbstractAddBusinessFragment : AbstractFragment() {

    /**
     * The last step: the review of the new place, which also adds the place. It is started from
     * the activity, which gets its result (the id of the new place). Signed-out users are asked
     * to sign in first.
     */
    fun openLocalReview(context: NewLocalBusinessContext) {
        val user = UserContext(requireContext()).signedInUser
        if (user == null) {
            promptSignIn()
            return
        }
        val intent = AddLocalReviewComposeActivity.newIntent(requireContext(), user, NewLocalBusiness(context))
        requireActivity().startActivityForResult(intent, ADD_LOCAL_REVIEW_REQUEST_CODE)
    }

    private companion object {
        const val ADD_LOCAL_REVIEW_REQUEST_CODE = 4430
    }
}
