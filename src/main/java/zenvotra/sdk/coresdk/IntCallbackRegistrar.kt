/*
 * Lets a caller register a callback taking an Int under an integer id.
 */
package zenvotra.sdk.coresdk

typealias IntCallback = (int: Int) -> Unit

interface IntCallbackRegistrar {
    fun setCallback(id: Int, callback: IntCallback)
}
