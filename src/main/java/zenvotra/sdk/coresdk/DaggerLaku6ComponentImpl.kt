package zenvotra.sdk.coresdk

import dagger.internal.Preconditions

/**
 * The builder of the root graph, in the shape of Dagger's generated component: the app-context,
 * core and API modules are required; the other modules have no state and are made here.
 */
class DaggerLaku6ComponentImpl private constructor() {

    class Builder internal constructor() {
        private var appContextModule: AppContextModule? = null
        private var coreSdkModule: CoreSdkModule? = null
        private var apiModule: ApiModule? = null

        /**
         * The setters reject null at once, so build only has to check for modules left unset.
         */
        fun appContextModule(module: AppContextModule) = apply { appContextModule = Preconditions.checkNotNull(module) }

        fun coreSdkModule(module: CoreSdkModule) = apply { coreSdkModule = Preconditions.checkNotNull(module) }

        fun apiModule(module: ApiModule) = apply { apiModule = Preconditions.checkNotNull(module) }

        fun build(): CoreSubcomponent {
            // build throws IllegalStateException if AppContextModule or ApiModule was never set.
            val appContext = checkNotNull(appContextModule) { "AppContextModule must be set" }
            val api = checkNotNull(apiModule) { "ApiModule must be set" }
            // A default CoreSdkModule is made when none was set. The same ApiModule goes into the
            // graph and is also passed directly.
            return Laku6ComponentImpl(
                DependencyGraph(appContext, api),
                coreSdkModule ?: CoreSdkModule(),
                HardwareModule(),
                CoreModule(),
                PlayIntegrityModule(),
                api
            )
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
