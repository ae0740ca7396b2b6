/*
 * Tests TorchActivity, the flashlight check. The shadowed CameraManager either gets a camera "0"
 * with a flash unit or no camera at all. The activity is opened with FlashlightTestParams, and
 * start is pressed through its view controller's binding. Each question appears as a
 * CustomAlertDialog, taken as the latest shown dialog, checked by its title and answered with a
 * button. Idle periods let the activity move on after each answer. The finished activity's result
 * code and RESULT_TEST_ITEM extra give the verdict. Without a torch, two retries through the
 * auto-fail dialog lead to a manual check and then a confirm.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import zenvotra.sdk.coresdk.features.test.activities.OrchestratorActivity
import zenvotra.sdk.coresdk.features.test.activities.TorchActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.testing_params.FlashlightTestParams
import zenvotra.sdk.coresdk.publicapi.uisdk.DiagnosticUiSdk

/**
 * Every test in this class runs against API level 35.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TorchActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Defined as a getter, so each use shadows the application's current CameraManager.
     */
    private val cameras get() = shadowOf(app.getSystemService(CameraManager::class.java))

    private fun idle(ms: Long = 300) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /** A back camera with a flash unit. */
    private fun addTorch() = cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics().also {
        // Setting FLASH_INFO_AVAILABLE to true marks camera "0" as having a flash, which the pass
        // path needs.
        shadowOf(it).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
    })

    /**
     * By default the activity is launched directly with FlashlightTestParams; the orchestrator
     * test passes its own intent instead. The activity then idles for 300 ms after setup.
     */
    private fun open(
        intent: Intent = Intent(app, TorchActivity::class.java).putExtra("TEST_MODEL_ITEM", FlashlightTestParams())
    ): TorchActivity = Robolectric.buildActivity(TorchActivity::class.java, intent).setup().get().also { idle() }

    /**
     * Assumes the activity's viewControl is a TorchWaitController; the cast fails the test
     * otherwise.
     */
    private fun binding(torch: TorchActivity) = (torch.viewControl as TorchWaitController).binding

    /** The start button, then the wait label (and, when the torch lit, the wait before the question). */
    private fun start(torch: TorchActivity) {
        binding(torch).actionButton.performClick()
        // The 2500 ms must be enough for the first question or failure dialog to be showing when
        // answer reads it.
        idle(2500)
    }

    /**
     * The cast assumes the latest dialog is a CustomAlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as CustomAlertDialog

    private fun answer(title: Int, button: CustomAlertDialog.() -> View) {
        // The title is checked before clicking, so answering the wrong dialog fails the test.
        assertEquals(app.getString(title), dialog().titleView.text.toString())
        dialog().button().performClick()
        // The 1500 ms let the next dialog, or the finish, follow the click.
        idle(1500)
    }

    private fun result(activity: Activity): Pair<Int, Any?> {
        // The 2000 ms let the activity finish after the last answer.
        idle(2000)
        assertTrue(activity.isFinishing)
        // The extra is read untyped, so a missing extra gives null instead of false.
        return shadowOf(activity).resultCode to shadowOf(activity).resultIntent?.extras?.get("RESULT_TEST_ITEM")
    }

    /**
     * The job, from the orchestrator: start turns the torch on through the CameraManager, the user
     * sees it and says yes, the torch goes off and the orchestrator records a pass.
     */
    @Test
    fun orchestratorRecordsPassWhenTheTorchLightsAndTheUserSaysYes() {
        // The torch must exist before the orchestrator launches the flashlight screen.
        addTorch()
        val orchestrator = Robolectric.buildActivity(
            OrchestratorActivity::class.java,
            Intent(app, OrchestratorActivity::class.java)
                .putParcelableArrayListExtra(DiagnosticUiSdk.DIAGNOSTIC_PARAMS_KEY, arrayListOf<BaseTestParams>(FlashlightTestParams()))
        ).setup().get().also { idle(2000) }
        // After its 2000 ms of idling, the orchestrator has started TorchActivity for a result.
        val toScreen = shadowOf(orchestrator).nextStartedActivityForResult.intent
        val torch = open(toScreen)

        start(torch)
        // The torch is on while the question is being asked.
        assertTrue(cameras.getTorchMode("0"))
        answer(R.string.flashlight_question_title) { positiveButton }

        assertEquals(Activity.RESULT_OK to true, result(torch))
        // After the yes, camera "0"'s torch is off again.
        assertFalse(cameras.getTorchMode("0"))
        // Robolectric does not route results between activities, so the screen's result is handed
        // to the orchestrator by hand.
        shadowOf(orchestrator).receiveResult(toScreen, shadowOf(torch).resultCode, shadowOf(torch).resultIntent)
        idle(2000)
        val tests = shadowOf(orchestrator).resultIntent
            .getParcelableArrayListExtra<BaseTestParams>(DiagnosticUiSdk.DIAGNOSTIC_UISDK_RESULT)!!
        assertTrue(tests.single().testModel.testStatus is TestStatus.PASSED)
    }

    @Test
    fun answeringNoOrSkippingAnswersCanceledWithFalse() {
        addTorch()
        // First case: start, then answer no to the torch question.
        val no = open()
        start(no)
        answer(R.string.flashlight_question_title) { negativeButton }
        assertEquals(Activity.RESULT_CANCELED to false, result(no))

        // Second case: skip before starting, by clicking the only clickable span in the
        // fail-instruction text.
        val skipped = open()
        val text = binding(skipped).bdInstructionFail.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(binding(skipped).bdInstructionFail)
        assertEquals(Activity.RESULT_CANCELED to false, result(skipped))
    }

    /**
     * No torch: the torch fails to turn on, the user is asked to leave other camera apps and it is
     * tried again twice; then the manual check, and its confirm, pass the test.
     */
    @Test
    fun withoutATorchTheRetriesLeadToTheManualCheckWhoseConfirmPasses() {
        // addTorch is not called, so there is no camera and turning the torch on fails.
        val torch = open()
        start(torch)
        // Each normal button tries the torch again; after the second failure the manual check
        // follows.
        answer(R.string.flashlight_auto_fail_title) { normalButton }
        answer(R.string.flashlight_auto_fail_title) { normalButton }
        answer(R.string.manual_check_torch_title) { positiveButton }
        answer(R.string.confirm_manual_title) { positiveButton }
        assertEquals(Activity.RESULT_OK to true, result(torch))
    }

    @Test
    fun manualCheckNoOrConfirmNoFails() {
        // With false, the manual check is answered no; with true, it is answered yes and the
        // confirm no. Both cases end as RESULT_CANCELED with false.
        for (confirmReached in listOf(false, true)) {
            val torch = open()
            start(torch)
            answer(R.string.flashlight_auto_fail_title) { normalButton }
            answer(R.string.flashlight_auto_fail_title) { normalButton }
            if (confirmReached) {
                answer(R.string.manual_check_torch_title) { positiveButton }
                answer(R.string.confirm_manual_title) { negativeButton }
            } else {
                answer(R.string.manual_check_torch_title) { negativeButton }
            }
            assertEquals(Activity.RESULT_CANCELED to false, result(torch))
        }
    }
}
