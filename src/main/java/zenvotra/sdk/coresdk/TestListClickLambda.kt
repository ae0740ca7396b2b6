/*
 * Dialog click handler that ignores the dialog and calls resendSelected on the test list
 * activity's view model.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity

class TestListClickLambda(private val activity: TestListActivity) : (CustomAlertDialog) -> Unit {

    override fun invoke(dialog: CustomAlertDialog) {
        activity.testListVm.resendSelected()
    }

}
