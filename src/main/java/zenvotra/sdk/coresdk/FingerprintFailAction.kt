package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

/**
 * The fingerprint screen's fail panel: the fail info shows and the action button hides.
 */
class FingerprintFailAction(private val owner: FingerprintBindingHandler) : (CommonTestingBinding) -> Unit {
    override fun invoke(binding: CommonTestingBinding) {
        // infoSuccessBinding names the whole info panel, fail view included; only its fail half is
        // shown.
        binding.actionButton.setVisible(false)
        binding.infoSuccessBinding.infoTestSuccess.setVisible(false)
        binding.infoSuccessBinding.infoTestFail.setVisible(true)
        binding.instructionText.text = owner.getOwnerString(R.string.fingerprint_test_fail)
    }
}
