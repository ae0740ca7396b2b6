/*
 * Waits 12000 ms, reports Success to the fingerprint service, then cancels the view model's
 * fingerprint job and clears it.
 */
package zenvotra.sdk.coresdk

import kotlinx.coroutines.delay

internal class ScanDelayAction(
  private val owner: FingerprintTestViewModel
) {
  suspend operator fun invoke() {
      delay(12000L)
      owner.fingerPrintService.handleMessage(ActionResult.Success)
      owner.fingerprintJob?.cancel()
      owner.fingerprintJob = null
  }
}
