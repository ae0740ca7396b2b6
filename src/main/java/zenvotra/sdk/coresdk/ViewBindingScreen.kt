/*
 * Passes an EmptyLayoutBinding, dialog controller and owner activity straight to
 * BaseViewBindingHandler, adding no members of its own.
 */
package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity

internal class ViewBindingScreen(viewBinding: EmptyLayoutBinding
                                , dialogController: DialogFactory
                                , owner: AppCompatActivity):BaseViewBindingHandler<EmptyLayoutBinding>(viewBinding, dialogController, owner)
