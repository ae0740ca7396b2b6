/*
 * Forwards each received pulse value to the vibration activity's service as a VibrationDone event.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.VibrationActivity

class VibrationIntensityLambda(private val activity: VibrationActivity) : (Int) -> Unit {

    override fun invoke(pulse: Int) {
        activity.vibrateVm.vibrationService.handleMessage(VibrationEvent.VibrationDone(pulse))
    }

}
