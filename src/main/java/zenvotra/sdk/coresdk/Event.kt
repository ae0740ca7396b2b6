package zenvotra.sdk.coresdk

/**
 * Single-use wrapper; content cannot be null.
 */
class Event<out T>(private val content: T) {

    /**
     * Publicly settable, so callers can mark the event handled without reading it.
     */
    var handled = false

    init {
        require(content != null) { "null values in Event are not allowed." }
    }

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? = if (handled) {
        null
    } else {
        handled = true
        content
    }
}
