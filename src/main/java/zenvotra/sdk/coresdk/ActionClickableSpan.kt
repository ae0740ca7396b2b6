package zenvotra.sdk.coresdk

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ActionClickableSpan(private val onClickAction: () -> Unit) : ClickableSpan() {
    override fun onClick(view: View) {
        onClickAction.invoke()
    }

    /**
     * A background colour of 0 is fully transparent, so the span keeps the surrounding text's look
     * without highlight or underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.bgColor = 0 // change to 0 to remove the highlight color
        ds.isUnderlineText = false // to remove the underline
    }
}
