package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.publicapi.models.testing_params.FingerprintTestData

/**
 * Pairs fingerprint test data with the callback that receives each TestState2.
 */
data class FingerPrintDiagnosticModel(
  internal val testModel: FingerprintTestData,
  internal val stateCallback: (TestState2) -> Unit
) : TestModel
