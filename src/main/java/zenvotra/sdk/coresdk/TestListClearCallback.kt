/*
 * A dialog callback that clears the list activity's dialog reference, whichever dialog it
 * receives.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity

class TestListClearCallback(private var activity: TestListActivity) : (CustomAlertDialog) -> Unit {
    override fun invoke(it: CustomAlertDialog) {
        activity.dialog = null
    }
}
