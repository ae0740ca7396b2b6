/*
 * Puts a TestResultBinding into the failed state: it hides the success info, shows the fail info
 * and sets the not-detected message from the presenter's strings.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

class FailInfoBinder(private val presenter: BindingDialogController) : (TestResultBinding) -> Unit {
    override operator fun invoke(binding: TestResultBinding) {
        binding.vtInfoContainer.infoTestSuccess.setVisible(false)
        binding.vtInfoContainer.infoTestFail.setVisible(true)
        binding.vtInfoContainer.infoFailMessage.text = presenter.getString(R.string.core_fail_not_detected)
    }
}
