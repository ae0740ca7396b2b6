package zenvotra.sdk.coresdk

class StateSetter(
    private val owner: FingerprintTestViewModel,
) : (FingerprintState) -> Unit {
    /**
     * Sets LiveData synchronously, so this must be called on the main thread.
     */
    override fun invoke(it: FingerprintState) {
        owner.stateLiveData.value = it
    }
}
