/*
 * A singleton activity-result callback that discards every result it is given.
 */
package zenvotra.sdk.coresdk

import androidx.activity.result.ActivityResult

object IgnoreActivityResult : (ActivityResult) -> Unit {
    override fun invoke(it: ActivityResult) {}
}
