/*
 * Click listener that starts runActionButtonCoroutine in the owner's lifecycleScope. Each click
 * launches a new coroutine, and each one is cancelled when that lifecycle is destroyed.
 */
package zenvotra.sdk.coresdk

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class LaunchOnClickListener(
    private val owner: TorchWaitController,
    private val binding: CommonTestingBinding,
    private val onSkip: () -> Unit): (View)->Unit {
    override fun invoke(view: View) {
        owner.owner.lifecycleScope.launch {
            runActionButtonCoroutine(binding, owner, onSkip)
        }
    }
}
