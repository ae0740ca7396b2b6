/*
 * Provides the Bluetooth diagnostic service by getting the injected DiagnosticServiceFactory and
 * asking it for a BluetoothDiagnosticService, and checkNotNullFromProvides rejects a null result
 * with an exception.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

public class BluetoothServiceFactory(
  public val module: CoreSdkModule,
  public val factoriesProvider: Provider<DiagnosticServiceFactory>,
) : Factory<ServiceWrapper<BleDiagnosticModel, TestAction>> {
  public override fun get(): ServiceWrapper<BleDiagnosticModel, TestAction> {
    val factories: DiagnosticServiceFactory = factoriesProvider.get()
    return Preconditions.checkNotNullFromProvides(
        factories.create(BluetoothDiagnosticService::class.java))
  }
}
