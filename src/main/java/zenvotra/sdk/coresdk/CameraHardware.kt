package zenvotra.sdk.coresdk

/**
 * The legacy camera: the torch below API 28, and which cameras the device has.
 */
interface CameraHardware {
    fun setTorch(enabled: Boolean): Boolean

    fun release()

    /**
     * The two presence checks are independent; a device may have either camera, both, or neither.
     */
    fun isHaveBackCamera(): Boolean

    fun isHaveFrontCamera(): Boolean
}
