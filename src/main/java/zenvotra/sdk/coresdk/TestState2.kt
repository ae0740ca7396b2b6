package zenvotra.sdk.coresdk

/**
 * Represents the state of a test.
 */
sealed class TestState2 {
  /**
   * Stateless singletons; compare with "is" or by identity, as each carries no data.
   */
  object ReadyState : TestState2()

  object SuccessState : TestState2()

  object RunningState : TestState2()

  object IdleState : TestState2()

  object LoadingState : TestState2()

  object StoppedState : TestState2()

  object ErrorState : TestState2()
}
