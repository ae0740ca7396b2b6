/*
 * Wraps each AccelerometerState it gets in an Event and sets it on the view model's
 * accelerometerStateLive.
 */
package zenvotra.sdk.coresdk

class SetDiagnosticResult(private val viewModel: TestListViewModel): (AccelerometerState)->Unit {
    override fun invoke(r: AccelerometerState) {
        viewModel.accelerometerStateLive.value = Event(r)
    }
}
