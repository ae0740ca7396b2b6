/*
 * Fills the shared testing layout for the fingerprint step before it starts: titles, the next test
 * label, the instruction, the illustration and the progress bar value. The skip word in the fail
 * text and the top bar cancel button both call onCancel. The action button calls onAction and then
 * hides itself.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.getAttrColor
import zenvotra.sdk.coresdk.basecomponent.setClickableWord
import zenvotra.sdk.coresdk.basecomponent.setVisible

class FingerprintStepBinder(
    private val owner: FingerprintBindingHandler,
    private val nextLabel: String,
    private val progress: Int,
    private val onCancel: () -> Unit,
    private val onAction: () -> Unit
) : (CommonTestingBinding) -> Unit {

    override fun invoke(binding: CommonTestingBinding) {
        binding.topBarBinding.title.text = owner.getString(R.string.fingerprint_test_label)
        binding.titleText.text = owner.getString(R.string.fingerprint_label)
        binding.subtitleText.text = "${owner.getString(R.string.next_on_label)}: $nextLabel"
        binding.instructionText.text = owner.getString(R.string.pre_start_fingerprint_instruction)
        binding.imageView.setImageResource(R.drawable.core_fingerprint_illustration)
        binding.topBarBinding.topProgressBar.setVisible(true)
        binding.topBarBinding.topProgressBar.progress = progress
        binding.actionButton.setVisible(true)
        // Only the skip label part of the sentence is clickable, coloured with the theme's primary
        // colour attribute.
        binding.instructionFailText.setClickableWord(
            owner.getString(R.string.fingerprint_skip_label) + " " + owner.getString(R.string.skip_label),
            owner.getString(R.string.skip_label),
            owner.context.getAttrColor(R.attr.corePartnersPrimaryColor), { onCancel() }
        )
        binding.actionButton.setOnClickListener {
            onAction()
            // Hiding the button after onAction keeps the step from being started again from this
            // button.
            binding.actionButton.setVisible(false)
        }
        binding.topBarBinding.cancelButton.setOnClickListener {
            onCancel()
        }
    }
}
