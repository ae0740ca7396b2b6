package zenvotra.sdk.coresdk.basecomponent

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import zenvotra.sdk.coresdk.ApiModule
import zenvotra.sdk.coresdk.AppContextModule
import zenvotra.sdk.coresdk.CoreSdkModule
import zenvotra.sdk.coresdk.CoreSubcomponent
import zenvotra.sdk.coresdk.DaggerLaku6ComponentImpl

object BaseComponent {
    /**
     * Base of the public API objects: apiComponent is the root graph, built on first use from the
     * owner's context and lifecycle, the same way BaseTestActivity builds it for a test screen.
     */
    abstract class BaseApiInjectorEntry(owner: Context, lifecycleOwner: LifecycleOwner) {
        /**
         * lazy builds the graph on first read and reuses it after that. Its default mode builds it
         * once even under concurrent first reads.
         */
        val apiComponent: CoreSubcomponent by lazy {
            // owner serves both as the app context and as the API context.
            DaggerLaku6ComponentImpl.builder()
                .appContextModule(AppContextModule(owner))
                .coreSdkModule(CoreSdkModule())
                .apiModule(ApiModule(owner, lifecycleOwner))
                .build()
        }
    }
}
