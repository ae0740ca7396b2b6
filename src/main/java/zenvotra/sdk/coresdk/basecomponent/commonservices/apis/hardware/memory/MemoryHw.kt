package zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.memory

/**
 * Storage and RAM figures, in bytes.
 */
interface MemoryHw {
    /**
     * Long, since a byte count above 2 GiB overflows an Int.
     */
    fun getAvailableStorageSpace(): Long

    fun isStorageAvailable(): Boolean

    fun getAvailableRamSpace(): Long
}
