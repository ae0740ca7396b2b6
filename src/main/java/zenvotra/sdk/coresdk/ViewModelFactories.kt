/*
 * Maps a requested view model class to a new instance built with the matching services this
 * factory holds. Every create call builds a fresh object, and keeping one instance across
 * configuration changes is left to ViewModelProvider's store.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds every test screen's view model from the diagnostic services of one component.
 */
class ViewModelFactories(
    val torchService: ServiceWrapper<TorchTestModel, TestMessage>,
    val bluetoothService: ServiceWrapper<BleDiagnosticModel, TestAction>,
    val fingerPrintService: ServiceWrapper<FingerPrintDiagnosticModel, ActionResult>,
    val buttonService: ServiceWrapper<ButtonDiagnosticModel, Any>,
    val vibrationService: ServiceWrapper<VibrationTestModel, VibrationEvent>,
    val simService: ServiceWrapper<ActionCallbackWrapper<TestState>, Any>,
    val wiFiService: ServiceWrapper<ActionCallbackWrapper<ScreenState>, Any>,
    val accelerometerService: ServiceWrapper<ActionCallbackWrapper<AccelerometerState>, Any>,
    val memoryService: MemoryDiagnosticService,
    val storageService: MemoryTestController,
    val cameraService: CameraImageCheckService,
) : ViewModelProvider.Factory {

    /**
     * Each branch builds exactly the class it matched, so the cast to T holds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        BluetoothTestViewModel::class.java -> BluetoothTestViewModel(bluetoothService)
        FlashlightTestViewModel::class.java -> FlashlightTestViewModel(torchService)
        FingerprintTestViewModel::class.java -> FingerprintTestViewModel(fingerPrintService)
        ButtonTestViewModel::class.java -> ButtonTestViewModel(buttonService)
        VibrationViewModel::class.java -> VibrationViewModel(vibrationService)
        CameraTestViewModel::class.java -> CameraTestViewModel(cameraService)
        DiagnosticsViewModel::class.java ->
            DiagnosticsViewModel(simService, wiFiService, storageService, memoryService, accelerometerService)
        // DiagnosticsViewModel and TestListViewModel get the same five services in the same order.
        TestListViewModel::class.java ->
            TestListViewModel(simService, wiFiService, storageService, memoryService, accelerometerService)
        else -> throw IllegalArgumentException("Unknown view model " + modelClass.name)
    } as T
}
