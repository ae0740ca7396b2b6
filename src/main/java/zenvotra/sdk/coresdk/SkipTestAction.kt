/*
 * Skip callback for TorchActivity that reports, through showFailure, a Failure whose cause is a
 * Throwable with the message "skip".
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TorchActivity

class SkipTestAction(private val activity: TorchActivity) : () -> Unit {
    override operator fun invoke() {
        activity.showFailure(TestResult.Failure(Throwable("skip")))
    }
}
