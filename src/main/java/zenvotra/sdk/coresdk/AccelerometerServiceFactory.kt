package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * Supplies the accelerometer test service by asking the injected factory for an
 * AccelerometerTestController instance; the module is held but not used here.
 */
public class AccelerometerServiceFactory(
  public val module: CoreSdkModule,
  public val factoriesProvider: Provider<DiagnosticServiceFactory>,
) : Factory<ServiceWrapper<ActionCallbackWrapper<AccelerometerState>, Any>> {
  public override fun get(): ServiceWrapper<ActionCallbackWrapper<AccelerometerState>, Any> {
    val factories: DiagnosticServiceFactory = factoriesProvider.get()
    // Dagger rejects a null from a provides method, so a null from create fails here.
    return Preconditions.checkNotNullFromProvides(
        factories.create(AccelerometerTestController::class.java))
  }
}
