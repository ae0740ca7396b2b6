/*
 * Treats skipping the torch test as a failure carrying a "skip" Throwable.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TorchActivity

internal class TorchSkipCallback(val act: TorchActivity) : Function0<Unit> {
    override fun invoke() {
        act.showFailure(TestResult.Failure(Throwable("skip")))
    }
}
