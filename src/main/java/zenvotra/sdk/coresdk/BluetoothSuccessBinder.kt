/*
 * Puts the binding into the Bluetooth-success state: it shows the success view, hides the failure
 * view and the progress bar, and sets the success instruction text.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

class BluetoothSuccessBinder(private val owner: BleBindingHandler) : Function1<CommonTestingBinding, Unit> {
    override fun invoke(binding: CommonTestingBinding) {
        binding.buttonDetectInfoTestSuccess.infoTestSuccess.setVisible(true)
        binding.buttonDetectInfoTestSuccess.infoTestFail.setVisible(false)
        binding.instructionText.text = owner.getOwnerString(R.string.bluetooth_success_instruction)
        binding.progressBar.setVisible(false)
    }
}
