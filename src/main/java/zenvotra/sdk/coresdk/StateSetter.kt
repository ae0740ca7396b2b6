/*
 * Publishes each FingerprintTestState to the view model's LiveData by setting value, which is
 * main-thread only.
 */
package zenvotra.sdk.coresdk

class StateSetter(
    private val owner: FingerprintTestViewModel,
) : (FingerprintTestState) -> Unit {
    override fun invoke(it: FingerprintTestState) {
        owner.stateLiveData.value = it
    }
}
