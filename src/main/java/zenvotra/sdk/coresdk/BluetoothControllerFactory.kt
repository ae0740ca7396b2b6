/*
 * Dagger factory that builds a BluetoothController by passing the registry from its provider to
 * HardwareModule.provideBluetooth; a null result throws.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

class BluetoothControllerFactory(
  private val module: HardwareModule,
  private val factories: Provider<FactoryRegistry>
) : Factory<BluetoothController> {
  override fun get(): BluetoothController {
    return Preconditions.checkNotNullFromProvides(module.provideBluetooth(factories.get()))
  }
}
