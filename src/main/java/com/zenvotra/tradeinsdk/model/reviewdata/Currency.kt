/*
 * Currency codes that match the four Partners countries. Gson reads each entry by the same code
 * that is held in value.
 */
package com.zenvotra.tradeinsdk.model.reviewdata

import com.google.gson.annotations.SerializedName

enum class Currency(val value: String) {
    @SerializedName("IDR")
    IDR("IDR"),
    @SerializedName("SGD")
    SGD("SGD"),
    @SerializedName("VND")
    VND("VND"),
    @SerializedName("MYR")
    MYR("MYR");
}
