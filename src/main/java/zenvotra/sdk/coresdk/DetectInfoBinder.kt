/*
 * Shows the Bluetooth detect-info failure: the success icon is hidden, the fail icon is shown, the
 * failure instruction text is set and the progress bar is hidden.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

internal class DetectInfoBinder(
  private val host: BleBindingHandler
) : Function1<CommonTestingBinding, Unit> {
  override fun invoke(binding: CommonTestingBinding) {
    binding.buttonDetectInfoTestSuccess.infoTestSuccess.setVisible(false)
    binding.buttonDetectInfoTestSuccess.infoTestFail.setVisible(true)
    binding.instructionText.text = host.getOwnerString(R.string.bluetooh_fail_instruction)
    binding.progressBar.setVisible(false)
  }
}
