package zenvotra.sdk.coresdk

/**
 * The one contract of every diagnostic service: a test starts on a model, takes messages while it
 * runs, and is reset when the screen or runner lets it go.
 */
interface ServiceWrapper<Model, Msg> {
    /**
     * The Boolean results are defined by each implementation, not by this contract.
     */
    fun beginTest(model: Model): Boolean

    fun handleMessage(msg: Msg): Boolean

    fun reset()
}
