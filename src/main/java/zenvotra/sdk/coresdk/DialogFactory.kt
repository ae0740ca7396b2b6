/*
 * Builds CustomAlertDialogs from the owner Context and shows them at once. Each of the four public
 * helpers turns null strings into empty ones, sets a fixed type tag, makes the dialog
 * non-cancellable and animated, and delegates to createDialog. createDialog sets every property,
 * attaches a DialogButtonListener and calls show(), so the caller gets back a dialog that is
 * already on screen. An imageRes of -1 means no placeholder drawable, and the image helpers map 0
 * to -1.
 */
package zenvotra.sdk.coresdk

import android.app.Dialog
import android.content.Context

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

class DialogFactory(
  val owner: Context
) {
  /**
   * Default to show normal dialog with one btn that triggers [onPositive]
   */
  fun showNormalPositiveDialog(
    title: String?,
    message: String?,
    positiveText: String?,
    onPositive: (CustomAlertDialog) -> Unit
  ): Dialog = createDialog(
    title = title.nullToEmpty(),
    message = message.nullToEmpty(),
    imageRes = -1,
    type = "normal_positive",
    imageUrl = "",
    positiveText = positiveText.nullToEmpty(),
    negativeText = "",
    isCancellable = false,
    isAnimated = true,
    isNegativeBoldText = false,
    messageColor = 0,
    onPositive = onPositive,
    onNegative = NoOpNegativeCallback
  )

  /**
   * Both buttons run the caller's actions, and the dialog is dismissed after either one.
   */
  fun showPositiveNegativeDialog(
    title: String?,
    message: String?,
    positiveText: String?,
    negativeText: String?,
    onPositive: (CustomAlertDialog) -> Unit,
    onNegative: (CustomAlertDialog) -> Unit
  ): Dialog = createDialog(
    title = title.nullToEmpty(),
    message = message.nullToEmpty(),
    positiveText = positiveText.nullToEmpty(),
    imageRes = -1,
    type = "positive_negative",
    negativeText = negativeText.nullToEmpty(),
    isCancellable = false,
    isAnimated = true,
    isNegativeBoldText = false,
    messageColor = 0,
    onPositive = onPositive,
    onNegative = onNegative,
    imageUrl = ""
  )

  /*Function to show dialog with image*/
  fun showPositiveNegativeImageDialog(
    title: String?,
    message: String?,
    @DrawableRes imageRes: Int,
    imageUrl: String,
    positiveText: String?,
    negativeText: String?,
    onPositive: (CustomAlertDialog) -> Unit,
    onNegative: (CustomAlertDialog) -> Unit
  ): Dialog = createDialog(
    title = title.nullToEmpty(),
    message = message.nullToEmpty(),
    positiveText = positiveText.nullToEmpty(),
    imageRes = if (imageRes == 0) -1 else imageRes,
    type = "positive_negative|image",
    negativeText = negativeText.nullToEmpty(),
    isCancellable = false,
    isAnimated = true,
    isNegativeBoldText = false,
    messageColor = 0,
    onPositive = onPositive,
    onNegative = onNegative,
    imageUrl = imageUrl
  )

  /**
   * Only the positive action comes from the caller; the negative slot gets a no-op. An imageRes of
   * 0 becomes -1, so no placeholder is loaded: 0 → -1 → placeholderImage null.
   */
  fun showNormalPositiveImageDialog(
    title: String?,
    message: String?,
    @DrawableRes imageRes: Int,
    imageUrl: String,
    positiveText: String?,
    onPositive: (CustomAlertDialog) -> Unit
  ): Dialog = createDialog(
    title = title.nullToEmpty(),
    message = message.nullToEmpty(),
    positiveText = positiveText.nullToEmpty(),
    imageRes = if (imageRes == 0) -1 else imageRes,
    type = "normal_positive|image",
    negativeText = "",
    isCancellable = false,
    isAnimated = true,
    isNegativeBoldText = false,
    messageColor = 0,
    onPositive = onPositive,
    onNegative = NoOpPositiveCallback,
    imageUrl = imageUrl
  )

  /**
   * Stateless singletons that are used when a dialog has no action for that button.
   */
  object NoOpPositiveCallback : (CustomAlertDialog) -> Unit {
    override fun invoke(dialog: CustomAlertDialog) {

    }
  }

  object NoOpNegativeCallback : (CustomAlertDialog) -> Unit {
    override fun invoke(dialog: CustomAlertDialog) {

    }
  }

  /**
   * Applies all settings before show() so the dialog first appears fully configured, with its
   * callback already attached.
   */
  fun createDialog(
    title: String,
    message: String,
    positiveText: String,
    @DrawableRes imageRes: Int,
    type: String,
    negativeText: String,
    isCancellable: Boolean,
    isAnimated: Boolean,
    isNegativeBoldText: Boolean,
    messageColor: Int,
    onPositive: (CustomAlertDialog) -> Unit,
    onNegative: (CustomAlertDialog) -> Unit,
    imageUrl: String
  ): CustomAlertDialog {
    return CustomAlertDialog(owner, 0).apply {
      animated = isAnimated
      this.title = title
      this.message = message
      setCancelable(isCancellable)
      this.type = type
      this.messageColor = messageColor
      this.boldButtons = isNegativeBoldText
      // -1 is the marker for no image; any other id is resolved to a Drawable against the owner
      // Context.
      placeholderImage = if (imageRes == -1) null else ContextCompat.getDrawable(owner, imageRes)
      this.imageUrl = imageUrl

      val buttonListener = DialogButtonListener(onPositive, onNegative)
      this.positiveText = positiveText
      this.negativeText = negativeText
      callback = buttonListener
      show()
    }
  }

  /**
   * Maps null to "" and leaves other strings unchanged, e.g. null → "" and "OK" → "OK".
   */
  private fun String?.nullToEmpty() = this ?: ""

}

/**
 * Adapts a pair of lambdas to the dialog callback. Each handler runs its action before dismissing,
 * so the action still sees a showing dialog.
 */
private class DialogButtonListener(
  private val positiveAction: (CustomAlertDialog) -> Unit,
  private val negativeAction: (CustomAlertDialog) -> Unit
) : CustomAlertDialog.CustomAlertDialogCallback {

  override fun onPositive(alertDialog: CustomAlertDialog) {
    positiveAction(alertDialog)
    alertDialog.dismiss()
  }

  override fun onNegative(alertDialog: CustomAlertDialog) {
    negativeAction(alertDialog)
    alertDialog.dismiss()
  }

}
