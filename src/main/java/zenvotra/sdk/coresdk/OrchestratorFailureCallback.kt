/*
 * Dialog callback that marks the current test FAILED on the orchestrator's view model, then
 * advances the activity to the next test.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.OrchestratorActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus

internal class OrchestratorFailureCallback(private val activity: OrchestratorActivity) : Function1<CustomAlertDialog, Unit> {
    override fun invoke(it: CustomAlertDialog) {
        activity.orchestratorVm.updateTestStatus(TestStatus.FAILED())
        activity.advanceToNextTest()
    }

}
