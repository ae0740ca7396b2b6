/*
 * Decides how the trade-in flow continues and starts its first screen. routeCampaignFlow settles a
 * campaign tag, taken from limbo mode or looked up for the doorstep flow, and reports it through
 * campaignTags. It calls setSwitchFlow only when a non-empty tag results. startTradeInActivity
 * checks the assessment type, then launches the QR token screen and finishes the caller. Every
 * error goes to the caller's onError as a title, a description, a button label and a button action
 * that finishes the activity.
 */
package com.zenvotra.tradeinsdk.util.routing

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zenvotra.tradeinsdk.R
import com.zenvotra.tradeinsdk.activities.QrTokenShuffleActivity
import com.zenvotra.tradeinsdk.api.TradeInManager
import com.zenvotra.tradeinsdk.constant.Flows

class TradeInFlowRouter {

    companion object {

        @JvmStatic
        fun startQrTokenShuffle(activity: AppCompatActivity, lkLaku6TradeIn : TradeInManager,
                                onError: (
                                    titleError: String,
                                    descError: String,
                                    buttonName: String,
                                    btnAction: () -> Unit
                                ) -> Unit){
            // Relies on the default intent, so the screen started is QrTokenShuffleActivity.
            startTradeInActivity(activity, lkLaku6TradeIn, onError = onError)
        }

        @JvmStatic
        fun routeCampaignFlow(
            lkLaku6TradeIn : TradeInManager,
            gotoTestingActivity : () -> Unit,
            appCompatActivity: AppCompatActivity,
            campaignValue: String,
            campaignTags : (String) -> Unit,
            setSwitchFlow: () -> Unit,
            onError: (
                titleError: String,
                descError: String,
                buttonName: String,
                btnAction: () -> Unit
            ) -> Unit){
            // An empty string stands for no tag; the branches below may replace the caller's
            // value.
            var campaignTagValue = campaignValue
            // An empty unique code skips all tag handling and opens the testing screen instead.
            if (lkLaku6TradeIn.uniqueCode == ""){
                gotoTestingActivity.invoke()
                return
            }

            // Limbo mode always takes the manager's stored tags, even when the caller passed a
            // tag.
            if (lkLaku6TradeIn.isLimboModeEnabled) {
                campaignTags.invoke(lkLaku6TradeIn.campaignTags)
                campaignTagValue = lkLaku6TradeIn.campaignTags
            } else if (lkLaku6TradeIn.assignFlow != null) {
                // Only the doorstep flow with no tag from the caller looks one up; other assigned
                // flows keep campaignValue as given.
                if (lkLaku6TradeIn.flow == Flows.Doorstep && campaignTagValue == "") {
                    val availableTags = try {
                        lkLaku6TradeIn.getAvailableCampaignTags(Flows.Doorstep)
                    } catch (e: IndexOutOfBoundsException) {
                        onError.invoke(
                            "Error",
                            appCompatActivity.getString(R.string.zenvotra_trade_in_campaign_tag_mismatch),
                            "Ok",
                            {
                                appCompatActivity.finish()
                            }
                        )
                        return
                    }

                    // Exactly one tag is accepted. For example, ["a","b"] shows an error and
                    // returns, ["a"] sets "a", and an empty list leaves the value empty for the
                    // check below.
                    if (availableTags.size > 1) {
                        onError.invoke(
                            "Error",
                            "pre switch flow tag more than 1",
                            "Ok",
                            {
                                appCompatActivity.finish()
                            }
                        )
                        return
                    } else if (availableTags.size == 1) {
                        campaignTagValue =
                            lkLaku6TradeIn.getAvailableCampaignTags(Flows.Doorstep)[0]
                        campaignTags.invoke(lkLaku6TradeIn.getAvailableCampaignTags(Flows.Doorstep)[0])
                    }
                }
            }
            // Every path that does not return earlier reaches this check, so an empty tag from any
            // branch shows the no-exist message and setSwitchFlow is not called.
            if (campaignTagValue == "") {
                onError.invoke(
                    "Error",
                    appCompatActivity.getString(R.string.zenvotra_trade_in_campaign_tag_no_exist),
                    "Ok",
                    {
                        appCompatActivity.finish()
                    }
                )
                return
            }

            setSwitchFlow.invoke()
        }

        @JvmStatic
        fun startTradeInActivity(
            appCompatActivity: AppCompatActivity,
            lkLaku6TradeIn: TradeInManager,
            intent: Intent = Intent(appCompatActivity, QrTokenShuffleActivity::class.java),
            onError: (
                titleError: String,
                descError: String,
                buttonName: String,
                btnAction: () -> Unit
            ) -> Unit
        ) {
            // Exceptions from onError or startActivity are logged instead of thrown, and execution
            // then continues to the finish call below.
            try {
                // A non-courier type shows the error and stops here; its Ok button closes the caller.
                if (lkLaku6TradeIn.assessmentType != "courier") {
                    onError.invoke(
                        "Error",
                        "Mismatch assessment type",
                        "Ok",
                        {
                            appCompatActivity.finish()
                        }
                    )
                    return
                }

                appCompatActivity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Runs after every start, even a failed one, so the calling activity never stays on the
            // back stack.
            appCompatActivity.finish()
        }
    }
}
