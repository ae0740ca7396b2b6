package zenvotra.sdk.coresdk

class StateSetter(
    private val owner: FingerprintTestViewModel,
) : (TestState2) -> Unit {
    /**
     * Sets LiveData synchronously, so this must be called on the main thread.
     */
    override fun invoke(it: TestState2) {
        owner.stateLiveData.value = it
    }
}
