/*
 * Binds the test list layout to the shared view-binding handler, passing the binding, the dialog
 * factory and the owning activity unchanged.
 */
package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity

class ViewBindingDialogController(
    viewBinding: TestListBinding,
    dialogController: DialogFactory,
    owner: AppCompatActivity
) : BaseViewBindingHandler<TestListBinding>(
    viewBinding, dialogController, owner
)
