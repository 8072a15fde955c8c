/*
 * Holds a cross-contamination threshold as a slider value and the option picked from it, and sends
 * that option's id to the API on save. onValueUpdated keeps value and currentSelection in step.
 * save reads currentSelection and blocks repeat calls through saving. Its result lands in
 * alertMessage, and the notifier refreshes the profile only when the response has no error
 * message.
 */
package com.zalvotix.fmgf.views

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zalvotix.fmgf.api.data.v4.local.UpdateCrossContaminationThresholdRequest
import com.zalvotix.fmgf.api.data.v4.local.UpdateCrossContaminationThresholdResponse
import com.zalvotix.fmgf.api.data.v4.users.profile.CrossContaminationThreshold
import com.zalvotix.fmgf.api.data.v4.users.profile.CrossContaminationThresholdOption
import com.zalvotix.fmgf.api.service.APIServiceV4

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.math.roundToInt

class CrossContaminationThresholdViewModel(
  val selection: CrossContaminationThreshold,
  private val api: APIServiceV4,
  private val notifier: RefreshProfileNotifier
): ViewModel() {
  val saving = MutableLiveData(false)
  val alertMessage = MutableLiveData("")
  val value = MutableLiveData((selection.id ?: 0).toFloat())
  val currentSelection: MutableLiveData<CrossContaminationThresholdOption> =
    MutableLiveData(selection.options[selection.id ?: 0])

  fun onValueUpdated(value: Float) {
    this.value.value = value
    // Rounds to the nearest index, so a slider at 1.6 selects options[2].
    this.currentSelection.value = this.selection.options[value.roundToInt()]
  }

  fun save() {
    // Ignores taps while a request is in flight.
    if (saving.value == true) {
      return
    }
    saving.value = true
    api.updateProfileCrossContaminationThreshold(
      UpdateCrossContaminationThresholdRequest(
        this.currentSelection.value?.id ?: 0
      )
    )
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .doFinally {  saving.value = false }
      .subscribe({ onAPIResponse(it) }, { onAPIError(it.localizedMessage) })
  }

  private fun onAPIError(errorMessage: String?) {
    alertMessage.value = errorMessage ?: "Unknown error"
  }


  private fun onAPIResponse(response: UpdateCrossContaminationThresholdResponse) {
    val responseErrorMessage = response.errorMessage
    if (responseErrorMessage != null) {
      alertMessage.value = responseErrorMessage
      return
    }

    notifier.refreshProfile()
    alertMessage.value = "Saved!"
  }
}
