/*
 * States a test can be in: idle, running, paused, done or loading.
 */
package zenvotra.sdk.coresdk

sealed class TestState {
    object Idle : TestState()
    object Running : TestState()
    object Paused : TestState()
    object Done : TestState()
    object Loading : TestState()
}
