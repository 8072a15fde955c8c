/*
 * Runs the review step of the add-business flow. It reads an AddBusinessContext from the arguments
 * set by newInstance. When Next is pressed, it checks for a star rating and a long enough review,
 * then stores them and the celiac-friendly answer in that context. It then switches to the summary
 * step, passing the same context on. onViewCreated throws if the arguments are missing or hold
 * another type.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Spinner

import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.context.AddBusinessContext

class AddBusinessReviewStepFragment: AbstractAddBusinessFragment() {
    private lateinit var addBusinessContext: AddBusinessContext

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_business_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBarTitle(R.string.action_bar_title_add_business)

        val addBusinessContext = arguments!!.getSerializable("add_business_context")
        this.addBusinessContext = addBusinessContext as AddBusinessContext

        val commentTextView = getView()!!.findViewById<EditText>(R.id.add_business_review_step_comment)
        // IME_ACTION_NEXT only hides the keyboard and consumes the event. Any other action returns
        // false so the default handling runs.
        commentTextView.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    hideSoftKeyboard()
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }
        }

        val nextButton = getView()!!.findViewById<Button>(R.id.add_business_review_step_next_button)
        nextButton.setOnClickListener {
            val ratingBar = getView()!!.findViewById<RatingBar>(R.id.add_business_review_step_rating)
            // toInt truncates, so 3.5 stars becomes 3 and half a star becomes 0, which fails the
            // check below.
            val rating = ratingBar.rating.toInt()

            val commentTextView = getView()!!.findViewById<EditText>(R.id.add_business_review_step_comment)
            val comment = getText(commentTextView)

            val validationErrors = mutableListOf<String>()
            if (rating < 1) {
                validationErrors.add("Rating of at least one star is required")
            }
            // A null comment counts as length 0, so it gets the same error as a short one.
            if ((comment?.length ?: 0) < 30) {
                validationErrors.add("Review must be at least 30 characters")
            }
            // All failures are shown together, and nothing is written to the context unless both
            // checks pass.
            if (validationErrors.isNotEmpty()) {
                alert(validationErrors)
            } else {
                addBusinessContext.rating = rating
                addBusinessContext.review = comment

                val ynuSpinner = getView()!!.findViewById<Spinner>(R.id.add_business_review_step_celiac_friendly)
                val ynuPosition = ynuSpinner.selectedItemPosition
                // Position 0 leaves the answer null, position 1 gives true and any later position
                // gives false, e.g. 2 gives false.
                addBusinessContext.celiacFriendly = when (ynuPosition > 0) {
                    true -> ynuPosition == 1
                    false -> null
                }
                    switchFragment(AddBusinessSummaryStepFragment.newInstance(addBusinessContext))
            }
        }
    }

    companion object {
        /**
         * The key must match the one read back in onViewCreated.
         */
        fun newInstance(context: AddBusinessContext): AddBusinessReviewStepFragment {
            val fragment = AddBusinessReviewStepFragment()
            val args = Bundle()
            args.putSerializable("add_business_context", context)
            fragment.arguments = args
            return fragment
        }
    }
}
