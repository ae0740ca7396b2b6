/*
 * Binds the vibration test result screen. It sets the texts, wires the retry area, three answer
 * buttons and a clickable skip word to the supplied callbacks, then hides both result panels. It
 * holds no state; all behaviour goes through the callbacks passed in.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.getAttrColor
import zenvotra.sdk.coresdk.basecomponent.setClickableWord
import zenvotra.sdk.coresdk.basecomponent.setVisible

internal class VibrationBinder(
    private val controller: BindingDialogController,
    private val nextTestName: String,
    private val onRetry: () -> Unit,
    private val onAnswer: (Int) -> Unit,
    private val onSkip: () -> Unit,
) : (TestResultBinding) -> Unit {

    override fun invoke(viewBinding: TestResultBinding) {
        bindViews(viewBinding)
    }

    private fun bindViews(viewBinding: TestResultBinding) {
        viewBinding.topBarBinding.toolbarTitle.text =
            controller.getOwnerString(R.string.core_test_function_label)
        // An empty name leaves the subtitle blank; a name of Camera gives the next label, then ":
        // Camera".
        viewBinding.subtitleText.text = if (nextTestName.isEmpty()) {
            ""
        } else {
            controller.getOwnerString(R.string.core_next_label) + ": " + nextTestName
        }
        // Both panels are cleared before retrying, so an earlier outcome is not shown during the
        // new run.
        viewBinding.container.setOnClickListener {
            viewBinding.vtInfoContainer.infoTestSuccess setVisible false
            viewBinding.vtInfoContainer.infoTestFail setVisible false
            onRetry()
        }
        // Each button reports its position, 1 to 3, as the answer.
        viewBinding.firstButton.setOnClickListener { onAnswer(1) }
        viewBinding.secondButton.setOnClickListener { onAnswer(2) }
        viewBinding.thirdButton.setOnClickListener { onAnswer(3) }

        // The text is the fail instruction, a space and the skip label; the skip label is passed
        // again as the word tied to onSkip.
        viewBinding.vtInstructionFail.setClickableWord(
            controller.getOwnerString(R.string.core_fail_vibration_instruction) + " " +
                    controller.getOwnerString(R.string.skip_label),
            controller.getOwnerString(R.string.skip_label),
            controller.owner.getAttrColor(R.attr.corePartnersPrimaryColor)
        ) {
            onSkip()
        }

        // Both panels start hidden until a result binder shows one.
        viewBinding.vtInfoContainer.infoTestSuccess setVisible false
        viewBinding.vtInfoContainer.infoTestFail setVisible false
    }
}
