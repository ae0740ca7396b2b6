/*
 * Fixed set of screen states, each a singleton, so they compare by identity.
 */
package zenvotra.sdk.coresdk

sealed class ScreenState {
    object Idle : ScreenState()
    object Running : ScreenState()
    object Unavailable : ScreenState()
    object Ready : ScreenState()
    object Done : ScreenState()
}
