/*
 * Dialog callback that sets the test list activity's dialog reference to null, ignoring its
 * argument.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity

class TestListDismissAction(private val activity: TestListActivity) : (CustomAlertDialog) -> Unit {
    override fun invoke(it: CustomAlertDialog) {
        activity.dialog = null
    }
}
