/*
 * Holds the fingerprint test's service wrapper, a job slot, the state stream and an auto-start
 * flag; code outside this class sets and reads them.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import zenvotra.sdk.coresdk.publicapi.models.testing_params.FingerprintTestParams

class FingerprintTestViewModel(
    val fingerPrintService: ServiceWrapper<FingerPrintDiagnosticModel, ActionResult>,
) : BaseTestViewModel<FingerprintTestParams>() {

    var fingerprintJob: Job? = null

    val stateLiveData = MutableLiveData<FingerprintTestState>()
    /**
     * Read-only view of stateLiveData: writers post to stateLiveData, observers watch state.
     */
    val state: LiveData<FingerprintTestState> = stateLiveData

    var autoStart = true
}
