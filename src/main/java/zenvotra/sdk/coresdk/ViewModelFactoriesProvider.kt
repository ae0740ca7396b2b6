/*
 * Builds one ViewModelFactories object from eleven injected service providers. get takes one
 * service from each provider, in the same order as the constructor parameters. It passes them by
 * position to the ViewModelFactories constructor, so the order of the local values must match that
 * constructor's parameters. Dagger's checkNotNullFromProvides throws if the built object is null.
 * get never reads the TestModule field.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

public class ViewModelFactoriesProvider(
  public val module: TestModule,
  public val torchServiceProvider: Provider<ServiceWrapper<TorchTestModel, TestMessage>>,
  public val bluetoothServiceProvider: Provider<ServiceWrapper<BleDiagnosticModel, TestAction>>,
  public val fingerprintServiceProvider: Provider<ServiceWrapper<FingerPrintDiagnosticModel,
      ActionResult>>,
  public val buttonServiceProvider: Provider<ServiceWrapper<ButtonDiagnosticModel, Any>>,
  public val vibrationServiceProvider: Provider<ServiceWrapper<VibrationTestModel,
      VibrationEvent>>,
  public val simServiceProvider: Provider<ServiceWrapper<ActionCallbackWrapper<TestState>, Any>>,
  public val wifiServiceProvider: Provider<ServiceWrapper<ActionCallbackWrapper<ScreenState>,
      Any>>,
  public val accelerometerServiceProvider: Provider<ServiceWrapper<ActionCallbackWrapper<AccelerometerState>,
      Any>>,
  public val memoryServiceProvider: Provider<MemoryDiagnosticService>,
  public val storageServiceProvider: Provider<MemoryTestController>,
  public val cameraServiceProvider: Provider<CameraImageCheckService>,
) : Factory<ViewModelFactories> {
  /**
   * Each call asks every provider again, so whether services are shared between results depends on
   * how the providers are scoped.
   */
  public override fun `get`(): ViewModelFactories {
    val `torchService`: ServiceWrapper<TorchTestModel, TestMessage> = torchServiceProvider.get()
    val `bluetoothService`: ServiceWrapper<BleDiagnosticModel, TestAction> = bluetoothServiceProvider.get()
    val `fingerPrintService`: ServiceWrapper<FingerPrintDiagnosticModel, ActionResult> = fingerprintServiceProvider.get()
    val `buttonService`: ServiceWrapper<ButtonDiagnosticModel, Any> = buttonServiceProvider.get()
    val `vibrationService`: ServiceWrapper<VibrationTestModel, VibrationEvent> = vibrationServiceProvider.get()
    val `simService`: ServiceWrapper<ActionCallbackWrapper<TestState>, Any> = simServiceProvider.get()
    val `wiFiService`: ServiceWrapper<ActionCallbackWrapper<ScreenState>, Any> = wifiServiceProvider.get()
    val `accelerometerService`: ServiceWrapper<ActionCallbackWrapper<AccelerometerState>, Any> = accelerometerServiceProvider.get()
    val `memoryService`: MemoryDiagnosticService = memoryServiceProvider.get()
    val `storageService`: MemoryTestController = storageServiceProvider.get()
    val `cameraService`: CameraImageCheckService = cameraServiceProvider.get()
    // Only the assembled ViewModelFactories is null-checked here, and the services are passed on
    // exactly as the providers returned them.
    return Preconditions.checkNotNullFromProvides(ViewModelFactories(torchService,
        bluetoothService, fingerPrintService, buttonService, vibrationService, simService,
        wiFiService, accelerometerService, memoryService, storageService, cameraService))
  }
}
