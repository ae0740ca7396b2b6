/*
 * Switches the shared test layout to its passed look: hides the action button, shows the success
 * indicator and hides the failure indicator.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

internal object ShowSuccessBindingAction : (CommonTestingBinding) -> Unit {
    override fun invoke(binding: CommonTestingBinding) {
        binding.actionButton.setVisible(false)
        binding.buttonDetectInfoTestSuccess.infoTestSuccess.setVisible(true)
        binding.buttonDetectInfoTestSuccess.infoTestFail.setVisible(false)
    }
}
