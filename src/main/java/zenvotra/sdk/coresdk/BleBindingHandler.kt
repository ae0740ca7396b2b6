/*
 * View-binding handler for the common testing layout that also keeps the activity's lifecycle
 * coroutine scope for its callers.
 */
package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope

class BleBindingHandler(
  viewBinding: CommonTestingBinding,
  dialogController: DialogFactory,
  owner: AppCompatActivity,
  val lifecycleScope: LifecycleCoroutineScope,
) : BaseViewBindingHandler<CommonTestingBinding>(viewBinding, dialogController, owner)
