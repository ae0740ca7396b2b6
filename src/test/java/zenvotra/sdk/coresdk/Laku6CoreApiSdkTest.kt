package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.biometrics.BiometricManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowPausedLooper
import zenvotra.sdk.coresdk.basecomponent.commonviews.widgets.CoreSessionIdView
import zenvotra.sdk.coresdk.publicapi.api.FunctionTestUtils.UtilsService
import zenvotra.sdk.coresdk.publicapi.api.Laku6CoreApiSdk
import zenvotra.sdk.coresdk.publicapi.api.Laku6CoreApiState
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.CoreSDKEnv
import zenvotra.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class Laku6CoreApiSdkTest {

    private lateinit var server: LocalServer
    private lateinit var host: AppCompatActivity
    private lateinit var sdk: Laku6CoreApiSdk
    private val states = mutableListOf<Laku6CoreApiState<Boolean>>()

    @Before
    fun start() {
        server = LocalServer.start()
        // Registers campaign C1 on the stub; the call's own request is then taken so later
        // takeRequest() returns only the SDK's calls.
        server.call("_admin/campaign", "{\"campaign_id\":\"C1\",\"campaign_tags\":\"t\",\"flow_group\":\"g\",\"assessment_type\":\"courier\",\"gcp_number\":\"123456789\"}")
        server.takeRequest()
        // Points the SDK at the stub; stop() sets it back to null so the next test does not
        // inherit it.
        CoreSDKEnv.serverUrl = server.baseUrl()
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // As tradeinsdk's InitialActivity builds it.
        sdk = Laku6CoreApiSdk(host, host, false, R.style.Theme_Core, true, "id")
    }

    @After
    fun stop() {
        CoreSDKEnv.serverUrl = null
        server.shutdown()
    }

    /** Runs the main looper until the callback has reported [count] states in all. */
    private fun awaitStates(count: Int) {
        // poll waits up to 500 ms for work posted from other threads and idle runs it; the 15 s
        // cap turns a missing state into an assertion failure, not a hang.
        val looper = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
        val end = System.currentTimeMillis() + 15000
        while (states.size < count && System.currentTimeMillis() < end) {
            looper.poll(500)
            looper.idle()
        }
        assertEquals(count, states.size)
    }

    private fun validate(campaignId: String) =
        sdk.serviceUtils.validateIntegrity("S1", "D1", campaignId) { states += it }

    /**
     * The job: LOADING, the info call with the session's headers, then a Play Integrity token; with
     * no Play Store here the library answers with its error (-2), reported as FAILURE with the
     * message the code maps it to.
     */
    @Test
    fun validateIntegrityAsksTheServerThenPlayAndReportsPlaysErrorAsFailure() {
        validate("C1")
        awaitStates(2)

        // States arrive in order, so LOADING must come before the outcome.
        assertEquals(Laku6CoreApiState.LOADING<Boolean>(), states[0])
        val failure = states[1] as Laku6CoreApiState.FAILURE
        assertEquals(host.getString(R.string.play_integrity_play_store_not_found), failure.error.message)
        // Read after the failure, which is reported only once the info call has returned.
        val info = server.takeRequest()
        assertEquals("/campaign-trade-in/api/v3/play-integrity/info?campaignId=C1", info.path)
        assertEquals("D1", info.getHeader("x-drm-id"))
        assertEquals("S1", info.getHeader("x-session-id"))
    }

    /**
     * A token (as Play hands it to the presenter's handler) goes to validate with the form fields
     * and headers; the server's verdict comes back as SUCCESS(true), a replayed token as
     * SUCCESS(false), and once the server holds a verdict the info call answers without a token.
     */
    @Test
    fun theTokenGoesToValidateAndTheServersVerdictComesBack() {
        validate("C1")
        awaitStates(2)
        // Drops the info request so the next takeRequest() is the validate call.
        server.takeRequest()
        // Built on the SDK's own data source, so calling it does what Play's callback would do.
        val handler = PlayIntegrityResultHandler(sdk.playIntegrityDS)

        handler(AsyncOutcome.Success("token-1"))
        awaitStates(3)
        assertEquals(Laku6CoreApiState.SUCCESS(true), states[2])
        val sent = server.takeRequest()
        assertEquals("/campaign-trade-in/api/v3/play-integrity/validate", sent.path)
        // Form-encoded; the campaign id is the one given to validateIntegrity.
        assertEquals("campaign_id=C1&token=token-1", sent.body.readUtf8())
        assertEquals("D1", sent.getHeader("x-drm-id"))
        assertEquals("S1", sent.getHeader("x-session-id"))

        // Sending the same token again is answered as a replay: SUCCESS(false).
        handler(AsyncOutcome.Success("token-1"))
        awaitStates(4)
        assertEquals(Laku6CoreApiState.SUCCESS(false), states[3])

        // A third run: the server now holds a verdict, so no token is asked for and the states are
        // LOADING then SUCCESS(true), at indexes 4 and 5.
        validate("C1")
        awaitStates(6)
        assertEquals(listOf(Laku6CoreApiState.LOADING(), Laku6CoreApiState.SUCCESS(true)), states.subList(4, 6))
    }

    @Test
    fun anInfoErrorFromTheServerIsAFailureWithItsMessage() {
        validate("C9")
        awaitStates(2)
        // C9 was never registered; the server's message reaches the caller with " code 404"
        // appended.
        assertEquals("Kampanye C9 tidak ditemukan code 404", (states[1] as Laku6CoreApiState.FAILURE).error.message)
    }

    /** Play failing with a message that carries no numeric code is still reported as a failure. */
    @Test
    fun aPlayErrorWithoutACodeIsReportedAsAFailure() {
        val outcomes = mutableListOf<AsyncOutcome<String>>()
        // An IntegrityManager whose request fails at once, with a message that holds no digits.
        PlayIntegrityServices(host, IntegrityManager { Tasks.forException(IllegalStateException("Service disconnected")) })
            .fetchResult("123456789") { outcomes += it }
        // The failed Task reports on the main looper, so the looper must run before outcomes is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Unknown Error", (outcomes.single() as AsyncOutcome.Failure).error.message)
    }

    /** The job: the device checks answer from the (shadowed) hardware. */
    @Test
    fun theDeviceChecksAnswerFromTheHardware() {
        val utils = sdk.utilsService
        // A fresh test device has no camera and no torch, while biometrics count as available by
        // default.
        assertFalse(utils.isHaveFrontCamera() || utils.isHaveBackCamera() || utils.isHaveTorch())
        assertTrue(utils.isHaveAnyBiometric())

        // Camera index 0 facing back; the torch needs both the flash feature and camera2 flash
        // info.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(host.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val flash = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(host.getSystemService(CameraManager::class.java)).addCamera("0", flash)
        // Turning off authentication is enough to make isHaveAnyBiometric false.
        Shadow.extract<ShadowBiometricManager>(host.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)

        assertTrue(utils.isHaveBackCamera())
        assertFalse(utils.isHaveFrontCamera())
        assertTrue(utils.isHaveTorch())
        assertFalse(utils.isHaveAnyBiometric())
        assertFalse(utils.isFoldPhone())
    }

    /** Fold phones: the listed models and the model prefixes. */
    @Test
    fun foldPhonesAreTheListedModelsAndPrefixes() {
        ShadowBuild.setModel("SM-F946B")
        assertTrue(sdk.utilsService.isFoldPhone())
        ShadowBuild.setModel("SM-F916N")
        assertTrue(sdk.utilsService.isFoldPhone())
    }

    /** The front screen: a narrow (< 0.5), wider than 350 px display on a listed model; > 0.5 on others. */
    @Test
    fun theFrontScreenFollowsTheScreenRatio() {
        // 360/800 gives a ratio of 0.45 (below 0.5), and at mdpi 360dp is 360 px (over 350); this
        // alone is not enough until the model is a listed one.
        RuntimeEnvironment.setQualifiers("w360dp-h800dp-mdpi")
        val narrow = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertFalse(sdk.utilsService.isFoldDeviceFrontScreen(narrow))
        ShadowBuild.setModel("SM-F731B")
        assertTrue(sdk.utilsService.isFoldDeviceFrontScreen(narrow))

        // 600/800 gives 0.75, so the listed model set above no longer counts as on its front
        // screen.
        RuntimeEnvironment.setQualifiers("w600dp-h800dp-mdpi")
        val wide = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertFalse(sdk.utilsService.isFoldDeviceFrontScreen(wide))
    }

    /** The job: the session id is stored and CoreSessionIdView shows it. */
    @Test
    fun theStoredSessionIdIsShownByCoreSessionIdView() {
        // Stored through the host context; a new CoreSessionIdView reads it when constructed.
        UtilsService.setSessionId("S-42", host)
        assertEquals("S-42", CoreSessionIdView(host).text.toString())
    }
}
