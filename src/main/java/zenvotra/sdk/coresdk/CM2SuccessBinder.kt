package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

/**
 * Shows the success panel and hides the failure one, the reverse of the failure binder.
 */
internal object CM2SuccessBinder : (CM2Binding) -> Unit {
    override fun invoke(viewBinding: CM2Binding) {
        viewBinding.cm2InfoContainer.infoTestSuccess setVisible true
        viewBinding.cm2InfoContainer.infoTestFail setVisible false
    }
}
