/*
 * Reads the id once at construction from the private CoreSessionIdPrefs preferences, under the key
 * sessionId. A tap puts the text shown at that moment on the clipboard, labelled sessionId, and
 * confirms with a short toast.
 */
package zenvotra.sdk.coresdk.basecomponent.commonviews.widgets

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import zenvotra.sdk.coresdk.R

/**
 * Shows the session id stored by UtilsService.setSessionId; a tap copies it.
 */
class CoreSessionIdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        // With no stored id the view starts empty; an id saved after construction is not shown
        // until the view is built again.
        text = getSessionPreferences(context).getString("sessionId", "")
        setOnClickListener {
            context.getSystemService(ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText("sessionId", text))
            Toast.makeText(context, R.string.session_id_copied, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        @JvmStatic
        fun getSessionPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("CoreSessionIdPrefs", Context.MODE_PRIVATE)
    }
}
