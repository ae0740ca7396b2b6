package zenvotra.sdk.coresdk

/**
 * is interface to abstract camera torch control
 */
interface  CameraTorchControl {
    fun isHaveTorch(): Boolean
    /**
     * Result arrives through the callback instead of a return value.
     */
    fun setTorch(state: Boolean, callback: (UiResult<Any>) -> Unit)
    fun release()
}
