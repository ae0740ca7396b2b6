package zenvotra.sdk.coresdk

/**
 * Represents the state of a test.
 */
sealed class TestState2 {
  /**
   * Stateless singletons; compare with "is" or by identity, as each carries no data.
   */
  internal object ReadyState : TestState2()

  internal object SuccessState : TestState2()

  internal object RunningState : TestState2()

  internal object IdleState : TestState2()

  internal object LoadingState : TestState2()

  internal object StoppedState : TestState2()

  internal object ErrorState : TestState2()
}
