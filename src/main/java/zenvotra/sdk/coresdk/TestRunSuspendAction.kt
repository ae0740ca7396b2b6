/*
 * Runs the runner's show-then-hide wait step, then calls onComplete once it returns.
 */
package zenvotra.sdk.coresdk

internal class TestRunSuspendAction(
  private val runner: TorchWaitController,
  private val onComplete: () -> Unit
) {
  suspend operator fun invoke() {
    runner.showWaitLabelThenHide()
    onComplete()
  }
}
