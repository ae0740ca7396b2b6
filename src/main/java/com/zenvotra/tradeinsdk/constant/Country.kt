package com.zenvotra.tradeinsdk.constant

/**
 * The region a partner operates in.
 */
enum class Country {
    /**
     * Stored and looked up by enum name, so valueOf on a saved value must match these names
     * exactly.
     */
    SG, ID, VN, MY,
}
