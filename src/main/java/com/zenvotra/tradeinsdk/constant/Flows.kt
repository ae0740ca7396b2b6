package com.zenvotra.tradeinsdk.constant

/**
 * The trade-in flow a session is assigned to; matched by name against the mapping's flow_group.
 */
enum class Flows {
    /**
     * getFlow matches this name ignoring case, but getAvailableCampaignTags looks up its
     * lower-case form, "doorstep".
     */
    Doorstep,
}
