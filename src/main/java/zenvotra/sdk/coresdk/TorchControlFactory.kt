/*
 * Supplies CameraTorchControl to the dependency graph by asking the provided FactoryRegistry for
 * that class on every get, casting the result and rejecting null.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class TorchControlFactory(
    private val module: HardwareModule,
    private val factoriesProvider: Provider<FactoryRegistry>
) : Factory<CameraTorchControl> {
    override fun get(): CameraTorchControl = Preconditions.checkNotNullFromProvides(
        factoriesProvider.get().create(CameraTorchControl::class.java) as CameraTorchControl
    )
}
