/*
 * The two commands, start and stop, that can be sent to a test.
 */
package zenvotra.sdk.coresdk

sealed class TestAction {
    object StartAction : TestAction()
    object StopAction : TestAction()
}
