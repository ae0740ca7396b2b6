/*
 * Binds the camera check screen to its failed look: it hides the success view, shows the fail view
 * and fills the fail reason with the owner's not-detected string.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

internal class CameraFailureBinder(private val screen: ViewBindingDialog) :
    (CameraCheckBinding) -> Unit {
    override fun invoke(viewBinding: CameraCheckBinding) {
        viewBinding.cm2InfoContainer.infoTestSuccess setVisible false
        viewBinding.cm2InfoContainer.infoTestFail setVisible true
        viewBinding.cm2InfoContainer.infoTestFailReason.text =
            screen.getOwnerString(R.string.core_fail_not_detected)
    }
}
