/*
 * Switches the shared layout to the fingerprint success view: it hides the action button, shows
 * the success info instead of the fail info and sets the success text.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

class SuccessStateBinder(private val owner: FingerprintBindingHandler) : (CommonTestingBinding) -> Unit {
    override fun invoke(binding: CommonTestingBinding) {
        binding.actionButton.setVisible(false)
        binding.infoSuccessBinding.infoTestSuccess.setVisible(true)
        binding.infoSuccessBinding.infoTestFail.setVisible(false)
        binding.instructionText.text = owner.getString(R.string.fingerprint_success)
    }
}
