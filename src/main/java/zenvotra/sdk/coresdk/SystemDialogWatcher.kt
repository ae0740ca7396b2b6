package zenvotra.sdk.coresdk

import android.content.Intent
import android.view.KeyEvent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Registers one receiver per watched broadcast so that a home press or the screen turning off is
 * reported through the same callback.
 */
class SystemDialogWatcher(private val owner: BaseTestActivity) : IntCallbackRegistrar {
    override fun setCallback(keyCode: Int, callback: (Int) -> Unit) {
        // The keyCode argument is ignored; each receiver reports its own fixed key code instead.
        val receivers = listOf(
            WatchedActionReceiver(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, KeyEvent.KEYCODE_HOME, CloseDialogValidator, callback, owner),
            WatchedActionReceiver(Intent.ACTION_SCREEN_OFF, KeyEvent.KEYCODE_POWER, ScreenOffValidator, callback, owner)
        )
        // The receivers live as long as the screen: they are unregistered when it is destroyed.
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(lifecycleOwner: LifecycleOwner) = receivers.forEach(owner::unregisterReceiver)
        })
    }

    /**
     * Accepts only the close-dialogs broadcast whose reason is a home key press.
     */
    private object CloseDialogValidator : (String, Intent) -> Boolean {
        override fun invoke(reason: String, intent: Intent) = reason == "homekey"
    }

    private object ScreenOffValidator : (String, Intent) -> Boolean {
        override fun invoke(reason: String, intent: Intent): Boolean {
            return true
        }
    }
}
