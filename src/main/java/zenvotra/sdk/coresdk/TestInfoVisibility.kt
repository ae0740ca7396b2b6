/*
 * Stateless function object that shows the success info view and hides the fail info view in a
 * result binding.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

object TestInfoVisibility:(TestResultBinding) -> Unit {
    override fun invoke(binding: TestResultBinding) {
        binding.vtInfoContainer.infoTestSuccess.apply { setVisible(true) }
        binding.vtInfoContainer.infoTestFail.apply { setVisible(false) }

    }
}
