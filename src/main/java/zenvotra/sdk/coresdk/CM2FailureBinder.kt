package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

internal class CM2FailureBinder(private val viewModel: ViewBindingDialog) :
    (CM2Binding) -> Unit {
    /**
     * Shows the failure panel and hides the success one, so only one of the two is visible at a
     * time.
     */
    override fun invoke(viewBinding: CM2Binding) {
        viewBinding.cm2InfoContainer.infoTestSuccess setVisible false
        viewBinding.cm2InfoContainer.infoTestFail setVisible true
        viewBinding.cm2InfoContainer.infoTestFailReason.text =
            viewModel.getOwnerString(R.string.core_fail_not_detected)
    }
}
