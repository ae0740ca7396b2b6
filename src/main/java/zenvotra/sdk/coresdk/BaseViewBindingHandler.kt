/*
 * Wraps a view binding, a dialog factory and the owning activity so that subclasses can update
 * views on the main thread and resolve string resources. Every binding helper goes through
 * launchWithBinding, which launches on the given scope. By default that is the owner's
 * lifecycleScope, so queued work is cancelled with the activity.
 */
package zenvotra.sdk.coresdk

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseViewBindingHandler<Vb : ViewBinding>(
    val viewBinding: Vb,
    val dialogController: DialogFactory,
    val owner: AppCompatActivity,
    val lifeCycleScope: CoroutineScope = owner.lifecycleScope
) {

    /**
     * Returns the binding at once; the block runs asynchronously in a coroutine on
     * Dispatchers.Main, not inside this call.
     */
    fun launchWithBinding(block: (Vb) -> Unit) = viewBinding.also {
        lifeCycleScope.launch(Dispatchers.Main) {
            block(it)
        }
    }

    fun getOwnerString(@StringRes stringId: Int): String {
        return owner.getString(stringId)
    }

    val binding: Vb get() = viewBinding
    val context: AppCompatActivity get() = owner
    fun getString(@StringRes stringId: Int) = getOwnerString(stringId)
    fun ownerString(@StringRes stringId: Int) = getOwnerString(stringId)
    fun runAction(block: (Vb) -> Unit) = launchWithBinding(block)
    fun withBinding(block: (Vb) -> Unit) = launchWithBinding(block)
    fun updateVisibility(block: (Vb) -> Unit) = launchWithBinding(block)
}
