/*
 * Binds the camera check layout to the base handler without adding behaviour of its own.
 */
package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity

class ViewBindingDialog(vb: CameraCheckBinding, dialogController: DialogFactory, owner: AppCompatActivity) :
    BaseViewBindingHandler<CameraCheckBinding>(vb, dialogController, owner)
