package zenvotra.sdk.coresdk

import dagger.Module

/**
 * Provides the biometric and Bluetooth hardware; passed to each hardware factory as a constructor argument.
 */
@Module
class HardwareModule {
    /**
     * The casts throw ClassCastException if the registry returns another type.
     */
    fun provideBiometric(registry: FactoryRegistry) = registry.create(BiometricAuthenticator::class.java) as BiometricHw

    fun provideBluetooth(registry: FactoryRegistry) = registry.create(BluetoothController::class.java) as BluetoothController
}
