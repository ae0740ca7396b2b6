package zenvotra.sdk.coresdk

import dagger.Module

/**
 * Provides the button test service; declares no other bindings of its own.
 */
@Module
class CoreSdkModule {
    fun provideButtonTestService(factory: DiagnosticServiceFactory) = factory.create(ButtonTestService::class.java)
}
