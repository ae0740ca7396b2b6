/*
 * Shows the flashlight yes/no question after the controller's wait step; its buttons run onYes or
 * onNo.
 */
package zenvotra.sdk.coresdk

class ShowFlashlightDialogAction(
    private val controller: TorchWaitController,
    private val onYes: () -> Unit,
    private val onNo: () -> Unit
) {
    suspend fun show() {
        controller.showWaitLabelThenHide()
        // Dismissing first keeps a single dialog open, and storing the new one lets it be
        // dismissed the same way later.
        controller.waitDialog?.dismiss()
        controller.waitDialog =
            controller.dialogController.showPositiveNegativeDialog(
                controller.getOwnerString(R.string.flashlight_question_title),
                controller.getOwnerString(R.string.flashlight_instruction),
                controller.getOwnerString(R.string.yes_label),
                controller.getOwnerString(R.string.no_label),
                {
                    onYes.invoke()
                },
                {
                    onNo.invoke()
                }
            )
    }
}
