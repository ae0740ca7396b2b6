/*
 * Shows the vibration test's fail panel, hides its success panel and sets the fail reason to the
 * owner's wrong-answer string.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

internal class VibrationWrongAnswerBinder(private val controller: BindingDialogController) :
    (TestResultBinding) -> Unit {
    override fun invoke(viewBinding: TestResultBinding) {
        viewBinding.vtInfoContainer.infoTestSuccess setVisible false
        viewBinding.vtInfoContainer.infoTestFail setVisible true
        viewBinding.vtInfoContainer.infoTestFailReason.text =
            controller.getOwnerString(R.string.core_wrong_answer)
    }
}
