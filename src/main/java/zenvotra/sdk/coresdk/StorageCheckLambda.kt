/*
 * Checks free storage through the memory controller's hardware object and pushes a Success
 * carrying the amount, or a Failure, into that controller's state.
 */
package zenvotra.sdk.coresdk

class StorageCheckLambda(private val storage: MemoryTestController) {

    suspend operator fun invoke() {
        try {
            val storageCheckResult = storage.memHw.getAvailableStorageSpace()
            // The availability flag is checked after the space query, so an error from either call
            // is turned into a Failure by the catch block.
            if (!storage.memHw.isStorageAvailable()) {
                storage.setState(ResultState.Failure(Throwable("Insufficient storge")))
                return
            }
            // Only a positive amount counts as success. Zero or negative space is reported as a
            // failure.
            if (storageCheckResult > 0) {
                storage.setState(ResultState.Success(storageCheckResult))
            } else {
                storage.setState(ResultState.Failure(Throwable("Storage is zero")))
            }
        } catch (e: Exception) {
            storage.setState(ResultState.Failure(e))
        }
    }

}
