/*
 * Fixes BaseViewBindingHandler to CommonTestingBinding, adding no behavior of its own.
 */
package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity

class FingerprintBindingHandler(
    viewBinding: CommonTestingBinding,
    dialogController: DialogFactory,
    owner: AppCompatActivity
) : BaseViewBindingHandler<CommonTestingBinding>(viewBinding, dialogController, owner)
