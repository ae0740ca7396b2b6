/*
 * Picks the next step from a review status response. A reviewed status marks the result as seen on
 * the server and then forwards the response. A waiting_for_photo status opens the photo upload
 * instructions. Any other status loads the detail info and asks for the status again. Every UI
 * action comes in as a callback, so the handler keeps no state; the first-call flag is read from
 * the caller and cleared through firstCallUpdate.
 */
package com.zenvotra.tradeinsdk.util.routing

import com.zenvotra.tradeinsdk.api.TradeInManager
import org.json.JSONObject

class ReviewStatusHandler {

    companion object {

        @JvmStatic
        fun handleReviewStatus(
            parentResult: JSONObject,
            showLoading: () -> Unit,
            goToPhotoUploadInstructionActivity: () -> Unit,
            isFirstCallUpdateSuccess: Boolean,
            firstCallUpdate: (Boolean) -> Unit,
            setDetailInfo: (JSONObject) -> Unit,
            hideLoading: () -> Unit,
            getReviewStatus: () -> Unit,
            sendMessage: (JSONObject) -> Unit,
            laku6TradeIn: TradeInManager,
            onError: (JSONObject) -> Unit
        ) {

            try {
                // getString throws when review_status is absent, and the catch below only logs it,
                // so no callback runs in that case.
                val apiReviewStatus = parentResult.getString("review_status")
                val reviewed = apiReviewStatus == "reviewed"
                val waitingForPhoto = apiReviewStatus == "waiting_for_photo"

                if (reviewed) {
                    showLoading.invoke()
                    // Loading is shown before the call and is not hidden here on either outcome;
                    // on success the original parentResult, not the update's result, goes to
                    // sendMessage.
                    laku6TradeIn.updateReviewResultSeen(object :
                        TradeInManager.ApiCallback {
                        override fun onFailure(error: JSONObject) {
                            onError.invoke(error)
                        }

                        override fun onSuccess(result: JSONObject) {
                            sendMessage.invoke(parentResult)
                        }
                    })
                } else if (waitingForPhoto) {
                    goToPhotoUploadInstructionActivity.invoke()
                } else {
                    // Any other status is only applied on the first update call
                    if (isFirstCallUpdateSuccess) {
                        setDetailInfo.invoke(parentResult)
                        // The flag is cleared before the status is fetched again, so a later
                        // response with the same status does nothing in this branch.
                        firstCallUpdate.invoke(false)
                        hideLoading.invoke()
                        getReviewStatus.invoke()
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
