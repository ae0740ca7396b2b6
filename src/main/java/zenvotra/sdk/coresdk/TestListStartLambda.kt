/*
 * Dialog callback that calls resendSelected on the test list activity's view model.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity

internal class TestListStartLambda(private val activity: TestListActivity) :
    (CustomAlertDialog) -> Unit {
    override fun invoke(it: CustomAlertDialog) {
        activity.testListVm.resendSelected()
    }
}
