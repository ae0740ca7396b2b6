/*
 * Holds review data for Gson: actual rows, survey rows and a final offer, with a Kotlin default
 * for every field. pairUpData sorts both row lists by order and then matches the rows by position.
 */
package com.zenvotra.tradeinsdk.model.reviewdata

import com.google.gson.annotations.SerializedName
import kotlin.math.max

data class ReviewDataV5(
    @SerializedName("actual_data")
    val actualData: List<ReviewData> = emptyList(),
    @SerializedName("final_offer")
    val finalOffer: FinalOffer? = FinalOffer(),
    @SerializedName("survey_data")
    val surveyData: List<ReviewData> = emptyList()
) {
    /**
     * Pads the shorter list with nulls. For example, actual orders 1,2,3 and survey orders 2,1
     * give (a1,s1), (a2,s2), (a3,null).
     */
    fun pairUpData() = run {
        // sortedBy returns new lists and is stable, so rows with an equal order keep their input
        // order.
        val mCopyActualData = actualData.sortedBy { it.order }
        val mCopySurveyData = surveyData.sortedBy { it.order }
        val mMaxSize = max(mCopyActualData.size, mCopySurveyData.size)
        val mPairUp = mutableListOf<Pair<ReviewData?, ReviewData?>>()
        for (i in 0 until mMaxSize) {
            mPairUp.add(Pair(mCopyActualData.getOrNull(i), mCopySurveyData.getOrNull(i)))
        }

        mPairUp
    }

    data class FinalOffer(
        @SerializedName("amount")
        val amount: Long = 0,
        @SerializedName("compare_level")
        val compareLevel: CompareLevel = CompareLevel.EQUAL,
        @SerializedName("currency")
        val currency: Currency = Currency.SGD,
        @SerializedName("final_status")
        val finalStatus: String = ""
    )

    data class ReviewData(
        @SerializedName("color")
        val color: String = "",
        @SerializedName("label")
        val label: String = "",
        @SerializedName("order")
        val order: Int = 0,
        @SerializedName("value")
        val value: String = ""
    )
}
