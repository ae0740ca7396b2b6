/*
 * Fills a CommonTestingBinding with the Bluetooth test screen: title, label, next-step subtitle,
 * wait instruction, illustration and top progress. Every text comes from screen.getOwnerString, so
 * it follows the owner's resources. The skip word in the instruction and the toolbar back button
 * both call the same onSkip, so leaving by either path is handled alike.
 */
package zenvotra.sdk.coresdk

import android.view.View
import zenvotra.sdk.coresdk.basecomponent.getAttrColor
import zenvotra.sdk.coresdk.basecomponent.setClickableWord
import zenvotra.sdk.coresdk.basecomponent.setVisible

internal class BleFailScreenBinder(private val screen: BleBindingHandler,
                          private val nextLabelText: String,
                          private val progress: Int,
                          private val onSkip: () -> Unit
): (CommonTestingBinding) -> Unit {

    /**
     * Lets the binder be passed wherever a (CommonTestingBinding) -> Unit is expected.
     */
    override fun invoke(binding: CommonTestingBinding) = bind(binding)

    fun bind(binding: CommonTestingBinding) {
        binding.buttonDetectTopCustomActionBar.toolbarTitle.setText(screen.getOwnerString(R.string.test_bluetooth))
        binding.titleText.setText(screen.getOwnerString(R.string.bluetooth_label))
        // With nextLabelText "Wi-Fi" the subtitle reads the next_on_label string, then ": Wi-Fi".
        binding.subtitleText.setText(screen.getOwnerString(R.string.next_on_label) + ": " + nextLabelText)
        binding.instructionText.setText(screen.getOwnerString(R.string.wait_incheck))
        // The inner progress bar is hidden but still set to 25; only the top bar shows the
        // progress passed in.
        binding.progressBar.setVisible(false)
        binding.progressBar.setProgress(25)
        binding.imageView.setImageResource(R.drawable.core_bluetooth_illustration)
        // Passes the instruction plus a space plus the skip label as the full text, the skip label
        // alone as the word, a color read from the corePartnersPrimaryColor theme attribute, and a
        // lambda calling onSkip.
        binding.bdInstructionFail.setClickableWord(screen.getOwnerString(R.string.ble_skip_instruction) + " " +
                screen.getOwnerString(R.string.skip_label),
                screen.getOwnerString(R.string.skip_label),
                screen.owner.getAttrColor(R.attr.corePartnersPrimaryColor),
                { onSkip() })
        // Back press is treated as a skip, not as a separate exit.
        binding.buttonDetectTopCustomActionBar.backButton.setOnClickListener(::onSkipClick)
        binding.buttonDetectTopCustomActionBar.topProgressBar.setVisible(true)
        binding.buttonDetectTopCustomActionBar.topProgressBar.setProgress(progress)
    }

    private fun onSkipClick(view: View) = onSkip()
}
