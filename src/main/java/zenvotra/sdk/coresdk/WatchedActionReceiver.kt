/*
 * Receiver that registers itself with owner when constructed. For each watchedAction broadcast
 * whose reason passes validator, it calls onFound with its fixed keyCode. Unregistering is left to
 * the caller.
 */
package zenvotra.sdk.coresdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

class WatchedActionReceiver(
    private val watchedAction: String,
    private val keyCode: Int,
    private val validator: (String, Intent) -> Boolean,
    private val onFound: (Int) -> Unit,
    private val owner: Context
) : BroadcastReceiver() {
    private val reasonKey = "reason"

    init {
        // From API 33 registration passes RECEIVER_NOT_EXPORTED, so other apps cannot send to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            owner.registerReceiver(
                this,
                IntentFilter(watchedAction),
                Context.RECEIVER_NOT_EXPORTED)
        } else {
            owner.registerReceiver(
                this,
                IntentFilter(watchedAction)
            )
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == watchedAction) {
            // A missing reason becomes an empty string, so validators always get a non-null
            // String.
            val reason = intent.getStringExtra(reasonKey) ?: ""
            if (validator(reason, intent)) {
                onFound(keyCode)
            }
        }
    }
}
