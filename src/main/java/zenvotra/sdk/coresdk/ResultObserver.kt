/*
 * Callback that writes each test state it receives into the vibration view model.
 */
package zenvotra.sdk.coresdk

internal class ResultObserver(private val owner: VibrationViewModel) :
    (SealedTestState) -> Unit {
    override fun invoke(result: SealedTestState) {
        owner.mutableState.value = result
    }
}
