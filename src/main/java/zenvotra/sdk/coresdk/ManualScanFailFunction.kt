/*
 * No-argument callback that calls handleFail on the given BleActivity.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.BleActivity

internal class ManualScanFailFunction(private val receiver: BleActivity) : Function0<Unit> {
  override operator fun invoke() = receiver.handleFail()
}
