/*
 * No-argument callback that starts the fingerprint test through the activity's view-model service.
 * Its diagnostic model carries the params' test model and a StateSetter that feeds state back into
 * that same view model.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.FingerprintActivity
import zenvotra.sdk.coresdk.publicapi.models.testing_params.FingerprintTestParams

class FingerprintTestStarter(
    private val activity: FingerprintActivity,
    private val params: FingerprintTestParams
) : () -> Unit {


    override fun invoke() {
        activity.fingerPrintVm.fingerPrintService
            .beginTest(
                FingerPrintDiagnosticModel(
                    testModel = params.testModel,
                    stateCallback = StateSetter(activity.fingerPrintVm)
                )
            )
    }
}
