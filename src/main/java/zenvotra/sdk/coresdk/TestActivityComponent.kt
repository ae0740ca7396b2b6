/*
 * Declares a Dagger subcomponent that fills the injected members of nine test activities, using
 * bindings from DialogActivityModule, TestModule and its parent component. Each method takes one
 * activity and returns nothing, which Dagger treats as members injection; an activity must be
 * passed in before it reads any injected field.
 */
package zenvotra.sdk.coresdk

import dagger.Subcomponent
import zenvotra.sdk.coresdk.features.test.activities.BleActivity
import zenvotra.sdk.coresdk.features.test.activities.ButtonTestActivity
import zenvotra.sdk.coresdk.features.test.activities.CameraTestActivity
import zenvotra.sdk.coresdk.features.test.activities.FingerprintActivity
import zenvotra.sdk.coresdk.features.test.activities.OrchestratorActivity
import zenvotra.sdk.coresdk.features.test.activities.ScreenGameActivity
import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.features.test.activities.TorchActivity
import zenvotra.sdk.coresdk.features.test.activities.VibrationActivity

@Subcomponent(modules = [DialogActivityModule::class, TestModule::class])
interface TestActivityComponent {

    /**
     * Dagger matches these methods by parameter type, so the method name itself does not affect
     * injection.
     */
    fun injectTestList(testListActivity: TestListActivity)

    fun injectVibration(vibrationActivity: VibrationActivity)

    fun injectBle(bleActivity: BleActivity)

    fun injectTorch(torchActivity: TorchActivity)

    fun injectButtonTest(buttonTestActivity: ButtonTestActivity)

    fun injectScreenGame(screenGameActivity: ScreenGameActivity)

    fun injectOrchestrator(orchestratorActivity: OrchestratorActivity)

    fun injectFingerprint(fingerprintActivity: FingerprintActivity)

    fun injectCameraTest(cameraTestActivity: CameraTestActivity)


}
