package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.setVisible

/**
 * Hides the action button and the success info, and shows the fail info.
 */
internal object DetectInfoVisibilityUpdater : (CommonTestingBinding) -> Unit {
  /**
   * Puts the screen in the failed state: no further action offered and only the fail message
   * shown.
   */
  override operator fun invoke(it: CommonTestingBinding) {
    it.actionButton.setVisible(false)
    it.buttonDetectInfoTestSuccess.infoTestSuccess.setVisible(false)
    it.buttonDetectInfoTestSuccess.infoTestFail.setVisible(true)
  }
}
