/*
 * Value holder for session, DRM and campaign identifiers, compared by value.
 */
package zenvotra.sdk.coresdk

data class PlayIntegrityInput(val sessionId: String, val drmId: String, val campaignId: String)
