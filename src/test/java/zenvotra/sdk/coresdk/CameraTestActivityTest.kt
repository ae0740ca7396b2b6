/*
 * Checks the camera screen under Robolectric against fake lenses registered on the shadow
 * CameraManager. Each test opens the screen through OrchestratorActivity, so it gets the intent
 * the orchestrator builds. After tapping the shutter, takePhoto pumps the main looper until the
 * view model reaches Empty or Failure or the screen finishes. Results are read from the saved
 * photo's EXIF width, the pass and fail info views, and the result code with the RESULT_TEST_ITEM
 * boolean.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Size
import android.view.View
import androidx.exifinterface.media.ExifInterface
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
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPausedLooper
import zenvotra.sdk.coresdk.features.test.activities.CameraTestActivity
import zenvotra.sdk.coresdk.features.test.activities.OrchestratorActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.CameraTestParams
import zenvotra.sdk.coresdk.publicapi.uisdk.DiagnosticUiSdk

@RunWith(RobolectricTestRunner::class)
class CameraTestActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs 2 s of main-looper time on each call.
     */
    private fun idle() = ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

    /** Robolectric's CameraManager plays the device: one camera per lens, with its sensor size. */
    private fun addCamera(id: String, facing: Int, size: Size) {
        // The characteristics start empty, so the screen sees only the lens facing and pixel-array
        // size this helper fills in.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, size)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera(id, characteristics)
    }

    /** Opens the camera screen with the intent the orchestrator starts it with. */
    private fun openFromRunner(params: BaseTestParams): CameraTestActivity {
        // The orchestrator gets a one-item list, so the first screen it starts is the camera
        // screen for these params.
        val orchestrator = Robolectric.buildActivity(
            OrchestratorActivity::class.java,
            Intent(app, OrchestratorActivity::class.java)
                .putParcelableArrayListExtra(DiagnosticUiSdk.DIAGNOSTIC_PARAMS_KEY, arrayListOf(params))
        ).setup().get()
        idle()
        // nextStartedActivityForResult takes that start off the shadow's queue, and the same
        // intent then builds the camera screen.
        val toScreen = shadowOf(orchestrator).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(CameraTestActivity::class.java, toScreen).setup().get()
    }

    /**
     * Throws ClassCastException if the view control's binding is not a CameraCheckBinding.
     */
    private fun binding(activity: CameraTestActivity) = activity.viewControl.viewBinding as CameraCheckBinding

    /** Taps the shutter; the check reads the photo off the main thread, so the looper waits for it. */
    private fun takePhoto(activity: CameraTestActivity) {
        binding(activity).captureButton.performClick()
        idle()
        // The loop runs at most 100 rounds. In each round, poll(50) waits up to 50 ms for work
        // another thread posts to the main queue, and the idle then runs it. If no end state
        // arrives in time, the loop returns anyway and the test's asserts decide.
        repeat(100) {
            val state = activity.cameraVm.state.value
            if (activity.isFinishing || state is OperationState.Empty || state is OperationState.Failure) return
            (shadowOf(Looper.getMainLooper()) as ShadowPausedLooper).poll(50)
            idle()
        }
    }

    /**
     * The result intent must exist here, or this throws; a missing extra reads as false.
     */
    private fun result(activity: Activity) =
        shadowOf(activity).resultCode to shadowOf(activity).resultIntent.getBooleanExtra("RESULT_TEST_ITEM", false)

    @Test
    fun photoFromTheChosenLensPasses() {
        // Two lenses with different widths: the back lens "0" is 4000 wide and the front lens "1"
        // is 1920 wide.
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, Size(4000, 3000))
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, Size(1920, 1080))
        // The expected EXIF width identifies the lens: a back-camera photo must report "4000" and
        // a front-camera photo "1920".
        for ((params, width) in listOf(
            CameraTestParams.BackCameraTestParams() to "4000",
            CameraTestParams.FrontCameraTestParams() to "1920"
        )) {
            // Emptying the files directory lets single() below find only the photo taken in this
            // loop.
            app.getExternalFilesDir(null)!!.listFiles()!!.forEach { it.delete() }
            val activity = openFromRunner(params)
            takePhoto(activity)
            idle()

            // single() throws unless the capture wrote exactly one file.
            val photo = app.getExternalFilesDir(null)!!.listFiles()!!.single()
            assertEquals(width, ExifInterface(photo.path).getAttribute(ExifInterface.TAG_IMAGE_WIDTH))
            assertEquals(View.VISIBLE, binding(activity).cm2InfoContainer.infoTestSuccess.visibility)
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK to true, result(activity))
        }
    }

    @Test
    fun failedCaptureFails() {
        // Only a back lens exists while the front camera is requested, so the capture has no
        // matching lens.
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, Size(4000, 3000))
        val activity = openFromRunner(CameraTestParams.FrontCameraTestParams())
        // This confirms the orchestrator's intent carries the Front Camera model, so the failure
        // comes from the missing lens rather than from the params.
        assertEquals("Front Camera", activity.intent.getParcelableExtra<BaseTestParams>("TEST_MODEL_ITEM")!!.testModel.name)
        takePhoto(activity)
        idle()

        assertEquals(View.VISIBLE, binding(activity).cm2InfoContainer.infoTestFail.visibility)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED to false, result(activity))
    }

    /** An image 0 wide fails the check; the screen stays open to take it again, or to skip. */
    @Test
    fun emptyImageShowsTheFailureAndSkipFails() {
        // A 0×0 sensor yields an image 0 wide.
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, Size(0, 0))
        val activity = openFromRunner(CameraTestParams.BackCameraTestParams())
        takePhoto(activity)
        val b = binding(activity)
        assertTrue(activity.cameraVm.state.value is OperationState.Failure)
        assertEquals(View.VISIBLE, b.cm2InfoContainer.infoTestFail.visibility)
        // After a Failure state the screen must stay open, unlike the finishing failure above.
        assertFalse(activity.isFinishing)

        val skip = b.cm2InstructionFail.text as Spanned
        // Exactly one clickable span is required; its click is the skip, which finishes the screen
        // with a cancel.
        skip.getSpans(0, skip.length, ClickableSpan::class.java).single().onClick(b.cm2InstructionFail)
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED to false, result(activity))
    }
}
