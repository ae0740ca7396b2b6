/*
 * Supplies AccelerometerHw to injection by asking the provided FactoryRegistry, fetched anew on
 * each get(), to create an AccelerometerHardware.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.accelerometer.AccelerometerHw

class AccelerometerFactory(
    private val module: HardwareModule,
    private val factoriesProvider: Provider<FactoryRegistry>
) : Factory<AccelerometerHw> {

    override fun get(): AccelerometerHw {
        val factoryRegistry = factoriesProvider.get()

        // A null result passes this nullable cast and is then rejected by
        // checkNotNullFromProvides, which throws.
        val creator = factoryRegistry.create(AccelerometerHardware::class.java) as AccelerometerHw?
        return Preconditions.checkNotNullFromProvides<AccelerometerHw>(creator)
    }

}
