/*
 * Builds diagnostic test services from one shared set of hardware APIs. The create method picks
 * the service by the exact Class passed in, wires in only the APIs that service needs, names it
 * after its own class, and casts it to the caller's type. A new instance is made on each call, so
 * two create calls for the same class yield separate services that hold the same hardware objects.
 */
package zenvotra.sdk.coresdk

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.accelerometer.AccelerometerHw
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.memory.MemoryHw
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.sim.SimHw
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.wifi.WifiHw

class DiagnosticServiceFactory(
    val owner: Context,
    val lifecycleOwner: LifecycleOwner,
    val bluetoothHw: BluetoothController,
    val biometricHw: BiometricHw,
    val torchCameraHardware: CameraTorchControl,
    val torchCameraOldHw: CameraHardware,
    val buttonHwApi: IntCallbackRegistrar,
    val vibrationHw: VibrationController,
    val simHw: SimHw,
    val wifiHw: WifiHw,
    val accelerometerHw: AccelerometerHw,
    val memoryHw: MemoryHw,
    val networkApi: ConnectivityApi,
) {

    /**
     * Matching uses == on Class objects, so a subclass of a listed service falls to the else
     * branch and throws. Because T is erased at runtime, the casts do not check the result against
     * the caller's Model and Msg arguments.
     */
    fun <Model : TestModel, Msg, T : ServiceWrapper<Model, Msg>> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return when {
            // Bluetooth is the only service given the LifecycleOwner as its owner; the Context
            // goes in as its context.
            BluetoothDiagnosticService::class.java == modelClass -> BluetoothDiagnosticService(
                testName = BluetoothDiagnosticService::class.java.name,
                bluetoothHw = bluetoothHw,
                owner = lifecycleOwner,
                context = owner,
            ) as? T

            BiometricTestPresenter::class.java == modelClass -> BiometricTestPresenter(
                testName = BiometricTestPresenter::class.java.name,
                biometricHw = biometricHw,
                context = owner
            ) as? T

            // Receives both camera APIs, torchCameraHardware as torchHardware and torchCameraOldHw
            // as legacyTorchHardware.
            TorchTestController::class.java == modelClass -> TorchTestController(
                testName = TorchTestController::class.java.name,
                torchHardware = torchCameraHardware,
                legacyTorchHardware = torchCameraOldHw,
            ) as? T

            ButtonTestService::class.java == modelClass -> ButtonTestService(
                testName = ButtonTestService::class.java.name,
                buttonHwImp = buttonHwApi,
            ) as? T

            VibrationTestController::class.java == modelClass -> VibrationTestController(
                testName = VibrationTestController::class.java.name,
                vibrationApi = vibrationHw,
            ) as? T

            // The SIM, Wi-Fi, accelerometer and both memory services cast the Context to
            // BaseTestActivity, so creating any of them from another kind of Context throws
            // ClassCastException.
            SimTestController::class.java == modelClass -> SimTestController(
                testName = SimTestController::class.java.name,
                owner = owner as BaseTestActivity,
                simHw = simHw,
                networkApi = networkApi
            ) as? T

            WifiAvailabilityTest::class.java == modelClass -> WifiAvailabilityTest(
                testName = WifiAvailabilityTest::class.java.name,
                owner = owner as BaseTestActivity,
                wifiHw = wifiHw,
                networkApi = networkApi,
            ) as? T

            AccelerometerTestController::class.java == modelClass -> AccelerometerTestController(
                testName = AccelerometerTestController::class.java.name,
                owner = owner as BaseTestActivity,
                accelerometer = accelerometerHw,
            ) as? T

            MemoryDiagnosticService::class.java == modelClass -> MemoryDiagnosticService(
                testName = MemoryDiagnosticService::class.java.name,
                owner = owner as BaseTestActivity,
                memHw = memoryHw,
            ) as? T

            MemoryTestController::class.java == modelClass -> MemoryTestController(
                testName = MemoryTestController::class.java.name,
                owner = owner as BaseTestActivity,
                memHw = memoryHw,
            ) as? T

            // Needs no hardware and gets no testName, unlike every other branch.
            CameraImageCheckService::class.java == modelClass -> CameraImageCheckService() as? T

            else -> throw Throwable("Unexpected Diagnostic Class")
        } as T
    }
}
