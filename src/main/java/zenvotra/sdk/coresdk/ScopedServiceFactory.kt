/*
 * Dagger factory that asks the FactoryRegistry to create a SystemDialogWatcher and casts the
 * result to IntCallbackRegistrar; the cast throws if the created object is not one.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

public class ScopedServiceFactory(
    private val module: HardwareModule,
    private val factoriesProvider: Provider<FactoryRegistry>,
) : Factory<IntCallbackRegistrar> {

    public override fun `get`(): IntCallbackRegistrar {
        val factories: FactoryRegistry = factoriesProvider.get()
        return Preconditions.checkNotNullFromProvides(factories.create(SystemDialogWatcher::class.java) as IntCallbackRegistrar)
    }
}
