package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity

/**
 * Uses the owner's lifecycleScope by default for launchWithBinding.
 */
class ViewBindingDialog(vb: CM2Binding, dialogController: DialogFactory, owner: AppCompatActivity) :
    BaseViewBindingHandler<CM2Binding>(vb, dialogController, owner)
