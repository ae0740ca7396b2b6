package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus

/**
 * Dialog action that marks the current test failed and starts the next; the dialog is ignored.
 */
internal class FrontScreenSkipAction(
  private val activity: TestListActivity
) : Function1<CustomAlertDialog, Unit> {
  override fun invoke(it: CustomAlertDialog) {
    // The status is recorded as FAILED first, so startNextTest then redraws the list with the new
    // state.
    activity.testListVm.updateTestStatus(TestStatus.FAILED())
    activity.startNextTest()
  }
}
