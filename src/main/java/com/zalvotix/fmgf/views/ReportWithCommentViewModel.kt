/*
 * Collects a written reason for reporting a review, post or post comment and sends it with the API
 * call that matches the ReportType. The screen feeds text in through onValueUpdated, calls
 * report(), and watches the LiveData fields: saving while the request runs, alertMessage for a
 * refusal or error, and reported once the server accepts.
 */
package com.zalvotix.fmgf.views

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.data.v4.common.ReportWithCommentRequest
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds the explanation typed for a report and sends it for the reported review, post or comment.
 */
class ReportWithCommentViewModel(
    private val type: ReportType,
    private val api: APIServiceV4,
) : ViewModel() {
    /**
     * True from the moment a request starts until it succeeds or fails; report() ignores taps
     * while it is true, so one press sends at most one request.
     */
    val saving = MutableLiveData(false)
    val alertMessage = MutableLiveData("")
    /**
     * The latest text from the input, untrimmed; it is trimmed only when sent.
     */
    val currentValue = MutableLiveData("")
    val reported = MutableLiveData(false)

    fun onValueUpdated(value: String) {
        currentValue.value = value
    }

    /**
     * A report needs an explanation; blank text is never sent.
     */
    fun report() {
        if (saving.value == true) {
            return
        }
        // Trimming first means whitespace-only text such as "   " counts as empty and is refused
        // with the alert below.
        val comment = currentValue.value?.trim() ?: ""
        if (comment.isEmpty()) {
            alertMessage.value = "Please explain why you are reporting this"
            return
        }
        val request = ReportWithCommentRequest(comment)
        // The when covers every ReportType subclass, so it needs no else branch; each branch only
        // builds the Completable, and nothing is sent until subscribe.
        val call: Completable = when (type) {
            is LocalReviewReportType -> api.reportLocalReview(type.reviewId, request)
            is PostReportType -> api.reportPost(type.postId, request)
            is PostCommentReportType -> api.reportPostComment(type.commentId, request)
        }
        saving.value = true
        // subscribeOn sends the request on the IO scheduler wherever it appears in the chain,
        // while observeOn moves doFinally and both callbacks to the main thread, where
        // LiveData.value may be set.
        call.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { saving.value = false }
            .subscribe({
                // saving is reset by doFinally on both paths, so after an error the user can send
                // again.
                reported.value = true
            }, { e: Throwable ->
                alertMessage.value = e.localizedMessage ?: "Unknown error"
            })
    }
}
