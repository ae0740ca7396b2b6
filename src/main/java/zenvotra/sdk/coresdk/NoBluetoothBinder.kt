/*
 * Puts the binding into the no-Bluetooth state: it hides the action button and shows the owner's
 * no-Bluetooth message.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

class NoBluetoothBinder(private val owner: BleBindingHandler) : Function1<CommonTestingBinding, Unit> {
    override fun invoke(binding: CommonTestingBinding) {
        binding.actionButton.setVisible(false)
        binding.instructionText.text = owner.getOwnerString(R.string.no_bluetooth_msg)
    }
}
