package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.publicapi.models.testing_params.FingerprintTestData

/**
 * Pairs fingerprint test data with the callback that receives each FingerprintTestState.
 */
data class FingerPrintDiagnosticModel(
  internal val testModel: FingerprintTestData,
  internal val stateCallback: (FingerprintTestState) -> Unit
) : TestModel
