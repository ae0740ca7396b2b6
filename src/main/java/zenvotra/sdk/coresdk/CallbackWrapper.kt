/*
 * A class form of a no-argument lambda. Its invoke just calls it.
 */
package zenvotra.sdk.coresdk

class CallbackWrapper(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
