package zenvotra.sdk.coresdk

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import dagger.Module

/**
 * Module that keeps the context and lifecycle owner the API objects are built with; config is the
 * context CoreSDKConfig is read from.
 */
@Module
class ApiModule(
    val context: Context,
    val lifecycleOwner: LifecycleOwner
) {
    /**
     * Returns the same object as context; the two names refer to one context.
     */
    val config: Context get() = context
}
