/*
 * Sets up the shared testing layout before the torch test starts. invoke fills the texts from the
 * controller's strings, hides the centre progress bar and shows the torch picture and the top
 * progress. It then wires three controls: the clickable skip word and the back button both call
 * onSkip. The action button gets a LaunchOnClickListener built from the controller, the binding
 * and onToggle.
 */
package zenvotra.sdk.coresdk

import android.view.View
import zenvotra.sdk.coresdk.basecomponent.getAttrColor
import zenvotra.sdk.coresdk.basecomponent.setClickableWord
import zenvotra.sdk.coresdk.basecomponent.setVisible

/**
 * Fills the shared testing layout for the flashlight screen: the action button shows the wait
 * label and then turns the torch on through onToggle; every skip path calls onSkip.
 */
internal class ShowTorchAction(
    private val controller: TorchWaitController,
    private val nextLabelText: String,
    private val progress: Int,
    private val onSkip: () -> Unit,
    private val onToggle: () -> Unit
) : (CommonTestingBinding) -> Unit {

    override fun invoke(binding: CommonTestingBinding) {
        binding.buttonDetectTopCustomActionBar.toolbarTitle.setText(controller.getOwnerString(R.string.flashlight_test_label))
        binding.titleText.setText(controller.getOwnerString(R.string.flashlight_label))
        // For example, with nextLabelText "Camera", the subtitle reads the next_on_label string
        // followed by ": Camera".
        binding.subtitleText.setText(controller.getOwnerString(R.string.next_on_label) + ": " + nextLabelText)
        binding.instructionText.setText(controller.getOwnerString(R.string.pre_test_torch_instruction))
        binding.progressBar.setVisible(false)
        binding.imageView.setImageResource(R.drawable.core_torch_illustration)
        // The text is the skip instruction, a space and the skip label. The label is passed again
        // as the word to act on, together with the theme's corePartnersPrimaryColor attribute and
        // the onSkip lambda.
        binding.bdInstructionFail.setClickableWord(controller.getOwnerString(R.string.flashlight_skip_instruction) + " " +
                controller.getOwnerString(R.string.skip_label),
                controller.getOwnerString(R.string.skip_label),
                controller.owner.getAttrColor(R.attr.corePartnersPrimaryColor),
                { onSkip() })
        binding.buttonDetectTopCustomActionBar.backButton.setOnClickListener { onSkip() }
        binding.buttonDetectTopCustomActionBar.topProgressBar.setVisible(true)
        // progress is applied as given; its scale depends on the bar's max, which this method
        // leaves unchanged.
        binding.buttonDetectTopCustomActionBar.topProgressBar.setProgress(progress)
        binding.actionButton.setText(controller.getOwnerString(R.string.core_start_label))
        binding.actionButton.setVisible(true)
        // This method doesn't run onToggle. The listener decides when that happens, after the
        // button has been given its start label.
        binding.actionButton.setOnClickListener(LaunchOnClickListener(controller, binding, onToggle))
    }
}
