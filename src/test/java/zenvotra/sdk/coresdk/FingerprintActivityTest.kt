/*
 * Exercises the fingerprint screen under Robolectric with the shadow BiometricManager and
 * BiometricPrompt playing the sensor. Each test sets the manager's answers first, then start()
 * opens the screen and presses its start button. Success and errors are then delivered through the
 * prompt's session. The checks read the instruction text, whether the screen finishes, and its
 * result code and RESULT_TEST_ITEM extra. One test routes the answer through OrchestratorActivity
 * to see the status it records.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import zenvotra.sdk.coresdk.features.test.activities.FingerprintActivity
import zenvotra.sdk.coresdk.features.test.activities.OrchestratorActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.testing_params.FingerprintTestParams
import zenvotra.sdk.coresdk.publicapi.uisdk.DiagnosticUiSdk

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FingerprintActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow is extracted on each access; settings made before start() are what the screen
     * reads when the start button is pressed.
     */
    private val biometrics: ShadowBiometricManager
        get() = Shadow.extract(app.getSystemService(BiometricManager::class.java))

    /**
     * Defaults to 2 s, long enough for the screen to finish after an answer.
     */
    private fun idle(ms: Long = 2000) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /** Opens the screen and presses its start button, the one that says "Mulai", as the user does. */
    private fun start(
        intent: Intent = Intent(app, FingerprintActivity::class.java).putExtra("TEST_MODEL_ITEM", FingerprintTestParams())
    ): FingerprintActivity = Robolectric.buildActivity(FingerprintActivity::class.java, intent).setup().get().also {
        idle(300)
        val button = (it.viewControl as FingerprintBindingHandler).viewBinding.actionButton
        // Asserting the label first makes sure the click lands on the start action and not on
        // another state of the same button.
        assertEquals(app.getString(R.string.core_start_label), button.text.toString())
        button.performClick()
        idle(300)
    }

    private fun instruction(activity: FingerprintActivity) =
        (activity.viewControl as FingerprintBindingHandler).viewBinding.instructionText.text.toString()

    /**
     * The extra stays raw and is null when there is no result intent, so a pair like
     * RESULT_CANCELED to false compares directly.
     */
    private fun answer(activity: Activity): Pair<Int, Any?> =
        shadowOf(activity).resultCode to shadowOf(activity).resultIntent?.extras?.get("RESULT_TEST_ITEM")

    /**
     * The shadow's own success carries no authentication type, which the screen does not count as
     * a fingerprint; a sensor's success carries the biometric type, so it is sent that way here.
     */
    private fun touchSensorWithEnrolledFinger() {
        // Reads the open session from the shadow's static field; with no prompt open the session
        // is null and the field read below fails.
        val session = ReflectionHelpers.getStaticField<Any>(ShadowBiometricPrompt::class.java, "currentAuthenticateSession")
        // The result object is built by reflection with explicit parameter types, so the null
        // CryptoObject still selects the (CryptoObject, int) constructor.
        ReflectionHelpers.getField<BiometricPrompt.AuthenticationCallback>(session, "callback").onAuthenticationSucceeded(
            ReflectionHelpers.callConstructor(
                BiometricPrompt.AuthenticationResult::class.java,
                ClassParameter.from(BiometricPrompt.CryptoObject::class.java, null),
                ClassParameter.from(Int::class.javaPrimitiveType, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
            )
        )
        idle()
    }

    /** Opened by the orchestrator: a recognised finger passes, and the orchestrator records it. */
    @Test
    fun orchestratorRecordsPassWhenTheFingerIsRecognised() {
        // A one-item list means the first screen the orchestrator starts is the fingerprint
        // screen.
        val orchestrator = Robolectric.buildActivity(
            OrchestratorActivity::class.java,
            Intent(app, OrchestratorActivity::class.java)
                .putParcelableArrayListExtra(DiagnosticUiSdk.DIAGNOSTIC_PARAMS_KEY, arrayListOf<BaseTestParams>(FingerprintTestParams()))
        ).setup().get().also { idle() }
        val toScreen = shadowOf(orchestrator).nextStartedActivityForResult.intent
        val screen = start(toScreen)

        // A prompt must be open before the success is sent through its session.
        assertTrue(ShadowBiometricPrompt.getCurrentPrompt() != null)
        touchSensorWithEnrolledFinger()

        assertEquals(app.getString(R.string.fingerprint_success), instruction(screen))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK to true, answer(screen))
        // The screen's own code and intent go back to the orchestrator, which then finishes with
        // the recorded list.
        shadowOf(orchestrator).receiveResult(toScreen, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
        val tests = shadowOf(orchestrator).resultIntent
            .getParcelableArrayListExtra<BaseTestParams>(DiagnosticUiSdk.DIAGNOSTIC_UISDK_RESULT)!!
        assertTrue(tests.single().testModel.testStatus is TestStatus.PASSED)
    }

    @Test
    fun withoutHardwareItAnswersOkWithNoData() {
        // With authentication unavailable the screen reports no hardware instead of prompting.
        biometrics.setCanAuthenticate(false)
        val screen = start()
        assertEquals(app.getString(R.string.fingerprint_dont_have), instruction(screen))
        idle()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // It finishes with RESULT_OK but no intent, so answer() here would give RESULT_OK to null.
        assertNull(shadowOf(screen).resultIntent)
    }

    @Test
    fun withNoEnrolledFingerItFailsWithoutAPrompt() {
        // No enrolled finger: no prompt is opened, and the screen finishes as failed.
        biometrics.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
        val screen = start()
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        idle()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED to false, answer(screen))
    }

    /**
     * A sensor waiting for a security update leaves the test running; when it works again and the
     * user comes back, the Failure that onResume sends renders again without a crash.
     */
    @Test
    fun aSensorWorkingAgainOnReturnDoesNotCrash() {
        // Unavailable with a security-update error: the screen stays running instead of finishing.
        biometrics.setCanAuthenticate(false)
        biometrics.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED)
        val screen = start()
        biometrics.setCanAuthenticate(true)
        // Sends the same Failure that onResume sends once authentication works again; the screen
        // must handle it and stay open.
        screen.fingerPrintVm.fingerPrintService.handleMessage(ActionResult.Failure)
        idle()
        assertFalse(screen.isFinishing)
    }

    @Test
    fun cancellingThePromptAnswersCanceledWithFalse() {
        val screen = start()
        // The negative-button error code comes from androidx.biometric, and the screen treats this
        // cancel as a failed test.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(androidx.biometric.BiometricPrompt.ERROR_NEGATIVE_BUTTON, "Cancel")
        idle()
        assertEquals(app.getString(R.string.fingerprint_test_fail), instruction(screen))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED to false, answer(screen))
    }
}
