/*
 * Closed set of four singleton states: idle, running, passed and failed.
 */
package zenvotra.sdk.coresdk

sealed class SealedTestState()  {
    object IdleState: SealedTestState()
    object RunningState: SealedTestState()
    object PassedState : SealedTestState()
    object FailedState : SealedTestState()
}
