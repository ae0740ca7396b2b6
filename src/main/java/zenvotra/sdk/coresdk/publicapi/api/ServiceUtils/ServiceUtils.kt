/*
 * Declares an integrity check whose Boolean result arrives through a Laku6CoreApiState callback,
 * not a return value.
 */
package zenvotra.sdk.coresdk.publicapi.api.ServiceUtils

import zenvotra.sdk.coresdk.publicapi.api.Laku6CoreApiState

interface ServiceUtils{
    fun validateIntegrity(
        sessionId: String,
        drmId: String,
        campaignId: String,
        state: (Laku6CoreApiState<Boolean>) -> Unit
    )
}
