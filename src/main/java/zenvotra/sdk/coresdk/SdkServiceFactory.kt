/*
 * Dagger factory that builds BiometricHw by passing the registry from its provider to
 * HardwareModule.provideBiometric; a null result throws.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

class SdkServiceFactory(
  private val module: HardwareModule,
  private val factories: Provider<FactoryRegistry>
) : Factory<BiometricHw> {
  override fun get(): BiometricHw {
    return Preconditions.checkNotNullFromProvides(module.provideBiometric(factories.get()))
  }
}
