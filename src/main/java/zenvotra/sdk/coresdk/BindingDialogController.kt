/*
 * Binds a TestResultBinding to the shared view-binding handler base and adds no behaviour of its
 * own.
 */
package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity

class BindingDialogController(
    vb: TestResultBinding,
    dialogController: DialogFactory,
    owner: AppCompatActivity
) : BaseViewBindingHandler<TestResultBinding>(vb, dialogController, owner)
