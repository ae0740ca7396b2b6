/*
 * Stateless binder that shows the camera check's success view and hides its fail view.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

internal object CameraSuccessBinder : (CameraCheckBinding) -> Unit {
    override fun invoke(viewBinding: CameraCheckBinding) {
        viewBinding.cm2InfoContainer.infoTestSuccess setVisible true
        viewBinding.cm2InfoContainer.infoTestFail setVisible false
    }
}
