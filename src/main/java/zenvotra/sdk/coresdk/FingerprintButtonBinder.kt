/*
 * When applied to a testing binding, hides the action button and shows the fingerprint_dont_have
 * string, resolved through the presenter, as the instruction text.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

class FingerprintButtonBinder(private val presenter: FingerprintBindingHandler) :
    (CommonTestingBinding) -> Unit {
    override fun invoke(it: CommonTestingBinding) {
        it.actionButton.setVisible(false)
        it.instructionText.text = presenter.getOwnerString(R.string.fingerprint_dont_have)
    }
}
