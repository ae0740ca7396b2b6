/*
 * Closed set of seven stateless states. Each is a singleton object compared by identity, so an
 * exhaustive when over them needs no else branch.
 */
package zenvotra.sdk.coresdk

/**
 * Represents the state of a test.
 */
sealed class FingerprintTestState {
  internal object ReadyState : FingerprintTestState()

  internal object SuccessState : FingerprintTestState()

  internal object RunningState : FingerprintTestState()

  internal object IdleState : FingerprintTestState()

  internal object LoadingState : FingerprintTestState()

  internal object StoppedState : FingerprintTestState()

  internal object ErrorState : FingerprintTestState()
}
