/*
 * Waits delayMillis, then runs block; cancellation during the wait skips block.
 */
package zenvotra.sdk.coresdk

import kotlinx.coroutines.delay

class DelayedActionCoroutine(private val delayMillis: Long, private val block: suspend () -> Unit) {
    suspend fun execute() {
        delay(delayMillis)
        block()
    }
}
