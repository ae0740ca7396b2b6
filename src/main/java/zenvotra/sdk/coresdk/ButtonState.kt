/*
 * Two singleton states, Pressed and Released, for a hardware button.
 */
package zenvotra.sdk.coresdk

sealed class ButtonState() {
    object Pressed: ButtonState()
    object Released: ButtonState()
}
