package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * Builds ViewModelFactories from one instance of each diagnostic service; the module is held but
 * not used here.
 */
public class DiagnosticServicesFactory(
  public val module: TestModule,
  public val torchServiceProvider: Provider<TestService<TorchDiagnosticModel, TestMessage>>,
  public val bluetoothServiceProvider: Provider<TestService<BleDiagnosticModel, TestAction>>,
  public val fingerprintServiceProvider: Provider<TestService<FingerPrintDiagnosticModel,
      ActionResult>>,
  public val buttonServiceProvider: Provider<TestService<ButtonDiagnosticModel, Any>>,
  public val vibrationServiceProvider: Provider<TestService<VibrationDiagnosticModel,
      VibrationAction>>,
  public val simServiceProvider: Provider<TestService<ActionCallbackWrapper<TestState>, Any>>,
  public val wifiServiceProvider: Provider<TestService<ActionCallbackWrapper<WifiTestState>,
      Any>>,
  public val accelerometerServiceProvider: Provider<TestService<ActionCallbackWrapper<ResultState2>,
      Any>>,
  public val memoryServiceProvider: Provider<MemoryDiagnosticService>,
  public val storageServiceProvider: Provider<MemoryTestController>,
  public val cameraServiceProvider: Provider<CameraImageCheckService>,
) : Factory<ViewModelFactories> {
  /**
   * Each provider is called once per get, so scoping decides whether services are shared between
   * ViewModelFactories instances.
   */
  public override fun `get`(): ViewModelFactories {
    val `torchService`: TestService<TorchDiagnosticModel, TestMessage> = torchServiceProvider.get()
    val `bluetoothService`: TestService<BleDiagnosticModel, TestAction> = bluetoothServiceProvider.get()
    val `fingerPrintService`: TestService<FingerPrintDiagnosticModel, ActionResult> = fingerprintServiceProvider.get()
    val `buttonService`: TestService<ButtonDiagnosticModel, Any> = buttonServiceProvider.get()
    val `vibrationService`: TestService<VibrationDiagnosticModel, VibrationAction> = vibrationServiceProvider.get()
    val `simService`: TestService<ActionCallbackWrapper<TestState>, Any> = simServiceProvider.get()
    val `wiFiService`: TestService<ActionCallbackWrapper<WifiTestState>, Any> = wifiServiceProvider.get()
    val `accelerometerService`: TestService<ActionCallbackWrapper<ResultState2>, Any> = accelerometerServiceProvider.get()
    val `memoryService`: MemoryDiagnosticService = memoryServiceProvider.get()
    val `storageService`: MemoryTestController = storageServiceProvider.get()
    val `cameraService`: CameraImageCheckService = cameraServiceProvider.get()
    // Argument order must match the ViewModelFactories constructor; several services share generic
    // shapes, so a swap may still compile.
    return Preconditions.checkNotNullFromProvides(ViewModelFactories(torchService,
        bluetoothService, fingerPrintService, buttonService, vibrationService, simService,
        wiFiService, accelerometerService, memoryService, storageService, cameraService))
  }
}
