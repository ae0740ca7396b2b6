/*
 * Dagger factory that builds the memory diagnostic service by asking the provided diagnostic
 * service factory to create that class, and fails if the result is null.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

internal class MemoryDiagnosticServiceFactory(
    private val module: CoreSdkModule,
    private val factoriesProvider: Provider<DiagnosticServiceFactory>
) : Factory<MemoryDiagnosticService> {
    override fun get(): MemoryDiagnosticService {
        val clazz = MemoryDiagnosticService::class.java
        val factories = factoriesProvider.get()
        return Preconditions.checkNotNullFromProvides(factories.create(clazz))
    }
}
