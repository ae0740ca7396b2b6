package zenvotra.sdk.coresdk

/**
 * The model of the in-process checks: the check reports each state it reaches through callback.
 */
class ActionCallbackWrapper<T>(val callback: ((T) -> Unit)?) : TestModel
