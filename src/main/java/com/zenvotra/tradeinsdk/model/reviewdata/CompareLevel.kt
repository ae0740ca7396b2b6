/*
 * A three-way comparison level. Each Gson name equals its value string, so the JSON values LOWER,
 * EQUAL and HIGHER map straight to these entries.
 */
package com.zenvotra.tradeinsdk.model.reviewdata

import com.google.gson.annotations.SerializedName

enum class CompareLevel(val value: String) {
    @SerializedName("LOWER")
    LOWER("LOWER"),
    @SerializedName("EQUAL")
    EQUAL("EQUAL"),
    @SerializedName("HIGHER")
    HIGHER("HIGHER");
}
