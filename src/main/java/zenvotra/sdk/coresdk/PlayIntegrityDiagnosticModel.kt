/*
 * Pairs a PlayIntegrityInput with the callback that receives its Boolean ResultOutcome.
 */
package zenvotra.sdk.coresdk

data class PlayIntegrityDiagnosticModel(
  internal val input: PlayIntegrityInput,
  internal val callback: (ResultOutcome<Boolean>) -> Unit
) : TestModel
