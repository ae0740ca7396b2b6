package zenvotra.sdk.coresdk

import dagger.Module

/**
 * Declares no bindings of its own.
 */
@Module
class CoreSdkModule {
    fun provideTouchTestService(factory: DiagnosticViewModelFactory2) = factory.create(ButtonTestService::class.java)
}
