/*
 * Models a device test's outcome as a closed set of Parcelable states, so a state can pass through
 * Android Parcels or Bundles and be matched exhaustively with when. Each state holds a default
 * status string, and only PASSED also carries an optional number.
 */
package zenvotra.sdk.coresdk.publicapi.models.base_behaviour

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class TestStatus : Parcelable {

    @Parcelize
    data class PASSED(
        val status: String = "pass",
        val value: Long? = null
    ) : TestStatus()

    @Parcelize
    data class FAILED(
        val status: String = "fail"
    ) : TestStatus()

    @Parcelize
    data class NOT_TESTED(
        val status: String = "untested"
    ) : TestStatus()

    @Parcelize
    data class TESTING(
        val status: String = "testing"
    ) : TestStatus()

    @Parcelize
    data class RETRY(
        val status: String = "retry"
    ) : TestStatus()

    @Parcelize
    data class NOT_NEEDED(
        val status: String = "not_needed"
    ) : TestStatus()

}
