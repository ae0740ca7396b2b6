/*
 * Dialog callback that launches a coroutine in the host owner's lifecycle scope and runs a
 * TestRunSuspendAction built from host and action; destroying that lifecycle cancels it.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

class LifecycleLaunchAction(
    private val host: TorchWaitController,
    private val action: () -> Unit
) : (CustomAlertDialog) -> Unit {
    override fun invoke(it: CustomAlertDialog) {
        host.owner.lifecycleScope.launch {
            TestRunSuspendAction(host, action)()
        }
    }
}
