/*
 * Hides the action button, waits while the service shows and then hides its wait label, then calls
 * ev.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

suspend fun runActionButtonCoroutine(binding: CommonTestingBinding, service: TorchWaitController, ev: () -> Unit) {
    binding.actionButton.setVisible(false)
    service.showWaitLabelThenHide()
    ev()
}
