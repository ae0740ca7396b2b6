package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.memory.MemoryHw

class MemoryHwFactory(
    private val module: HardwareModule,
    private val factoriesProvider: Provider<FactoryRegistry>
) : Factory<MemoryHw> {

    /**
     * The cast throws if the registry entry for MemoryHardware is not a MemoryHw; a null result fails
     * the provides check.
     */
    override fun get(): MemoryHw {
        return Preconditions.checkNotNullFromProvides(
            factoriesProvider.get().create(MemoryHardware::class.java) as MemoryHw
        )
    }
}
