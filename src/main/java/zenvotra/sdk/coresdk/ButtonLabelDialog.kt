/*
 * Maps a hardware key code to its label text by picking a string resource and resolving it with
 * the inherited ownerString.
 */
package zenvotra.sdk.coresdk

import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity

class ButtonLabelDialog(vb: CommonTestingBinding, dialogController: DialogFactory, owner: AppCompatActivity):
    BaseViewBindingHandler<CommonTestingBinding>(vb, dialogController, owner) {
    /**
     * Only five keys are mapped; any other code throws IllegalArgumentException before ownerString
     * is called.
     */
    fun buttonLabel(keyCode: Int) = when (keyCode) {
        KeyEvent.KEYCODE_HOME -> R.string.core_home_button_label
        KeyEvent.KEYCODE_BACK -> R.string.core_back_buton_label
        KeyEvent.KEYCODE_VOLUME_DOWN -> R.string.core_volume_down_label
        KeyEvent.KEYCODE_VOLUME_UP -> R.string.core_volume_up_label
        KeyEvent.KEYCODE_POWER -> R.string.core_power_buton_label
        else -> throw IllegalArgumentException("unexpected test button type")
    }.let { ownerString(it) }
}
