/*
 * A function object that passes each Int it receives to receiver.handleEvent.
 */
package zenvotra.sdk.coresdk

class EventHandlerReference(private val receiver: ButtonTestService) : (Int) -> Unit {
    override fun invoke(value: Int) {
        receiver.handleEvent(value)
    }
}
