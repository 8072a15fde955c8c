/*
 * Lets the signed-in user add, update or delete their review of one business, and set a reminder
 * to review it later. newIntent passes the user and business, and onCreate prefills the form from
 * business.myReview. onCreate also shows the delete button only when that review exists.
 * saveRating validates the form, posts an AddReview and returns the saved Review as the result.
 * doDelete returns RESULT_OK with no data. showProgress and hideProgress bracket each request and
 * disable the form, so a second save or delete cannot start while one is running. The options menu
 * schedules an alarm through scheduleNotification.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import com.zalvotix.fmgf.api.data.AddReview
import com.zalvotix.fmgf.api.data.AddReviewResponse
import com.zalvotix.fmgf.api.data.Business
import com.zalvotix.fmgf.api.data.Review
import com.zalvotix.fmgf.domain.SignedInUser
import com.zalvotix.fmgf.notifications.RemindReviewNotificationPublisher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EditBusinessReviewActivity : AbstractToolbarActivity() {

    companion object {
        fun newIntent(context: Context, business: Business, signedInUser: SignedInUser): Intent {
            val intent = Intent(context, EditBusinessReviewActivity::class.java)
            intent.putExtra("user", signedInUser)
            intent.putExtra("business", business)
            return intent
        }
    }

    /**
     * Both values are read from the intent extras in onCreate before any handler can run.
     */
    private lateinit var signedInUser : SignedInUser
    private lateinit var business : Business

    // The views of activity_edit_business_review, looked up by their ids.
    private val commentText: EditText get() = findViewById(R.id.edit_review_comment)
    /**
     * These getters call findViewById on each access instead of caching the view, so none of them
     * may be read before setContentView in onCreate.
     */
    private val ratingBar: RatingBar get() = findViewById(R.id.edit_review_rating_bar)
    private val celiacFriendlySpinner: Spinner get() = findViewById(R.id.edit_review_celiac_friendly_spinner)
    private val saveButton: View get() = findViewById(R.id.edit_business_review_save_button)
    private val deleteButton: View get() = findViewById(R.id.edit_business_review_delete_button)

    /**
     * Does nothing when there is no existing review or it has no id. Otherwise it asks for
     * confirmation first and only calls doDelete on the positive button.
     */
    private fun delete() {
        business.myReview?.id?.let { id ->
            AlertDialog.Builder(this@EditBusinessReviewActivity)
                    .setMessage(R.string.edit_review_delete_prompt)
                    .setPositiveButton(R.string.edit_review_confirmation_delete_button) { _, _ ->
                        doDelete(id)
                    }
                    .setNegativeButton(R.string.no) { _, _ -> }
                    .show()
        }
    }

    private fun doDelete(id: Long) {
        this.showProgress()

        // The request runs on the io scheduler and both callbacks run on the main thread, so they
        // may touch views and finish the activity.
        api().deleteBusinessReview(signedInUser.userId, id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe({
                    this.hideProgress()

                    this.toastLong("Your review has been deleted")
                    this.setResult(Activity.RESULT_OK)
                    this.finish()
                }, {
                    this.hideProgress()
                    this.toastLong(it.localizedMessage)
                })
    }

    private fun hideProgress() {
        this.hideProgressBar()
        this.setControlsEnabled(true)
    }

    /**
     * Takes a delay in hours and converts nothing itself; scheduleNotification does the conversion
     * to milliseconds.
     */
    private fun remindHours(hours: Int) {
        scheduleNotification(hours)
    }

    /**
     * All failing rules are collected and shown together. Examples: 2 stars with no text fails the
     * short-rating rule. 4 stars with a 12-character text fails the 30-character rule. 0 stars
     * with 10 characters fails two rules. 3 or more stars may have no text at all.
     */
    private fun saveRating() {
        val comment = getText(commentText)
        // toInt truncates, so a rating of 3.5 is sent as 3.
        val rating = ratingBar.rating.toInt()

        val errors = ArrayList<String>()

        if (rating < 1)
            errors.add("Rating of at least one star is required")

        // A null comment counts as length 0, the same as an empty one.
        if (rating > 0 && rating <= 2 && (comment?.length ?: 0) == 0)
            errors.add("You must leave a review if you are leaving a one or two star rating")

        if ((comment?.length ?: 0) > 0 && (comment?.length ?: 0) < 30)
            errors.add("Review must be at least 30 characters")

        if (errors.isEmpty()) {
            // Position 1 means yes, 2 means no, and any other position (such as 0) sends null.
            // This is the inverse of the setSelection mapping in onCreate.
            val celiacFriendly: Boolean? = when(celiacFriendlySpinner.selectedItemPosition) {
                1 -> true
                2 -> false
                else -> null
            }
            val review = AddReview()
            review.userId = signedInUser.userId
            review.userApiKey = signedInUser.apiKey
            review.rating = rating
            review.review = comment
            review.celiacFriendly = celiacFriendly

            showProgress()

            api().addBusinessReview(business.id, review)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ response: AddReviewResponse ->

                        this.hideProgress()

                        // A successful response can still carry errors. The first error's value is
                        // shown and the screen stays open with its controls already re-enabled.
                        val errorMessage = response.errors?.firstOrNull()?.value

                        if (errorMessage != null) {
                            this.toastLong(errorMessage)
                            return@subscribe
                        }

                        this.toastLong("Thanks for your review! It will be processed and added shortly.")

                        // Only the id comes from the server. Rating, comment and celiacFriendly
                        // echo the submitted values, so the caller receives the review as it was
                        // sent.
                        val reviewResponse = Review()
                        reviewResponse.id = response.id!!
                        reviewResponse.rating = rating.toFloat()
                        reviewResponse.comment = comment
                        reviewResponse.celiacFriendly = celiacFriendly

                        val data = Intent()
                        data.putExtra("edit_business_review", reviewResponse)
                        this.setResult(Activity.RESULT_OK, data)
                        this.finish()

                    }, {
                        this.hideProgress()
                        this.toastLong(it.localizedMessage)
                    })
        }
        else {
            this.alert(errors)
        }
    }

    private fun scheduleNotification(hours: Int) {
        val notificationIntent = RemindReviewNotificationPublisher.newIntent(
                this , business.id, business.name)
        // The delay is computed as an Int before being added to the Long clock. For the longest
        // option, 72 h gives 259,200,000 ms, which fits. ELAPSED_REALTIME_WAKEUP counts from boot,
        // including sleep, and wakes the device when it fires.
        val futureInMillis = SystemClock.elapsedRealtime() + hours*60*60*1000
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, notificationIntent)
        toastLong("Reminder has been added!")
    }

    /**
     * Each control stays disabled between showProgress and hideProgress, including after an error
     * until hideProgress runs.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        deleteButton.isEnabled = enabled
        saveButton.isEnabled = enabled
        ratingBar.isEnabled = enabled
        commentText.isEnabled = enabled
        celiacFriendlySpinner.isEnabled = enabled
    }

    private fun showProgress() {
        this.showProgressBar()
        this.setControlsEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_business_review)
        this.setSupportActionBar()
        this.supportActionBar?.title = "My Review"
        signedInUser = this.intent.getSerializableExtra("user") as SignedInUser
        business = this.intent.getSerializableExtra("business") as Business

        // With no existing review, the form keeps its layout defaults and the delete button gets
        // no click listener.
        business.myReview?.let { myReview ->
            ratingBar.rating = myReview.rating.toFloat()
            commentText.setText(myReview.comment)
            deleteButton.visibility = View.VISIBLE
            deleteButton.setOnClickListener {
                delete()
            }

            myReview.celiacFriendly?.let { celiacFriendly ->
                celiacFriendlySpinner.setSelection(if (celiacFriendly) 1 else 2)
            }
        }

        saveButton.setOnClickListener { saveRating() }

        // The Next action only hides the keyboard and consumes the event. Other actions return
        // false and keep their default handling.
        commentText.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                this.hideSoftKeyboard()
                true
            } else {
                false
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.edit_business_review, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        // The three dialog options map to 3, 24 and 72 hours from now.
        if (item?.itemId == R.id.action_edit_business_review_remind_me) {

            val options = arrayOf<CharSequence>("In 3 Hours", "Tomorrow", "In 3 Days")

            AlertDialog.Builder(this)
                    .setTitle("Remind Me to Review")
                    .setItems(options, { _, which ->
                        when (which) {
                            0 ->
                                this.remindHours(3)
                            1 ->
                                this.remindHours(24)
                            2 ->
                                this.remindHours(3 * 24)
                        }
                    })
                    .show()
        }

        return true
    }

}
