/*
 * Every get call resolves each of the thirteen providers once, in the order they are declared, and
 * hands the results positionally to a new DiagnosticServiceFactory. Services that factory later
 * creates therefore share these particular instances, while a second get call may receive
 * different ones depending on each provider's scoping.
 */
package zenvotra.sdk.coresdk

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.accelerometer.AccelerometerHw
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.memory.MemoryHw
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.sim.SimHw
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.wifi.WifiHw

/**
 * Dagger-style factory that pulls one instance from each hardware provider and builds a
 * DiagnosticServiceFactory.
 */
class DiagnosticServiceFactoryProvider (val module: CoreSdkModule, val contextProvider: Provider<Context>,
                              val lifecycleOwnerProvider: Provider<LifecycleOwner>, val bluetoothHwProvider: Provider<BluetoothController>,
                              val biometricHwProvider: Provider<BiometricHw>, val torchCameraHwProvider: Provider<CameraTorchControl>,
                              val torchCameraOldHwProvider: Provider<CameraHardware>, val buttonHwApiProvider: Provider<IntCallbackRegistrar>,
                              val vibrateHwProvider: Provider<VibrationController>, val simHwProvider: Provider<SimHw>,
                              val wifiHwProvider: Provider<WifiHw>, val accelerometerHwProvider: Provider<AccelerometerHw>,
                              val memoryHwProvider: Provider<MemoryHw>, val networkApiProvider: Provider<ConnectivityApi>): Factory<DiagnosticServiceFactory> {

    /**
     * Only the finished factory passes through checkNotNullFromProvides; each provider result goes
     * into the constructor exactly as returned.
     */
    override fun get(): DiagnosticServiceFactory {
        val context = contextProvider.get()
        // The LifecycleOwner is held as activity but fills the lifecycleOwner parameter, second,
        // right after the Context.
        val activity = lifecycleOwnerProvider.get()
        val bluetoothApi = bluetoothHwProvider.get()
        val biometricApi = biometricHwProvider.get()
        // The two camera providers fill torchCameraHardware and then torchCameraOldHw, in that
        // order.
        val newCameraApi = torchCameraHwProvider.get()
        val oldCameraApi = torchCameraOldHwProvider.get()
        val buttonApi = buttonHwApiProvider.get()
        val vibrationApi = vibrateHwProvider.get()
        val simApi = simHwProvider.get()
        val wifiApi = wifiHwProvider.get()
        val accelerometerApi = accelerometerHwProvider.get()
        val memoryApi = memoryHwProvider.get()
        // ConnectivityApi is resolved last and is the last constructor argument.
        val networkApi = networkApiProvider.get()

        // Argument order must match the DiagnosticServiceFactory constructor; several
        // parameters share nearby types, so a swap may still compile.
        return Preconditions.checkNotNullFromProvides(
            DiagnosticServiceFactory(context, activity, bluetoothApi, biometricApi,
                newCameraApi, oldCameraApi,
                buttonApi, vibrationApi, simApi, wifiApi, accelerometerApi, memoryApi, networkApi)
        )
    }
}
