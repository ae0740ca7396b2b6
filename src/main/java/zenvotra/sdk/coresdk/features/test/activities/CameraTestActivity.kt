/*
 * Runs a camera check. createViewControl inflates the camera layout and builds CameraCheckBinding
 * by hand, looking up each view and failing with the missing resource name if one is absent, then
 * wraps the binding in a ViewBindingDialog. onCreate loads params from the intent and binds the
 * instruction screen with capture, fail and skip actions. The observed state then drives the
 * outcome: Failure shows the failure screen, while Empty shows success and starts the finisher
 * coroutine. finishAfterDelay shows the failure screen and ends the activity as cancelled after
 * 1.5 seconds.
 */
package zenvotra.sdk.coresdk.features.test.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.BaseTestActivity
import zenvotra.sdk.coresdk.BaseViewBindingHandler
import zenvotra.sdk.coresdk.CameraCheckBinding
import zenvotra.sdk.coresdk.CameraFailureBinder
import zenvotra.sdk.coresdk.CameraSuccessBinder
import zenvotra.sdk.coresdk.CameraBindingLambda
import zenvotra.sdk.coresdk.CameraCaptureCallback
import zenvotra.sdk.coresdk.CameraCaptureFailAction
import zenvotra.sdk.coresdk.CameraTestFinisher
import zenvotra.sdk.coresdk.CameraTestSkipAction
import zenvotra.sdk.coresdk.CameraTestViewModel
import zenvotra.sdk.coresdk.DialogFactory
import zenvotra.sdk.coresdk.OperationState
import zenvotra.sdk.coresdk.OverlayFrameBinding
import zenvotra.sdk.coresdk.R
import zenvotra.sdk.coresdk.TestActivityComponent
import zenvotra.sdk.coresdk.TestFailInfoBinding
import zenvotra.sdk.coresdk.TopActionBarBinding
import zenvotra.sdk.coresdk.ViewBindingDialog
import zenvotra.sdk.coresdk.basecomponent.commonviews.widgets.CameraTextureView

class CameraTestActivity : BaseTestActivity() {
    @Inject
    lateinit var cameraVm: CameraTestViewModel

    @Inject
    lateinit var dialogController: DialogFactory
    override fun createViewControl(): BaseViewBindingHandler<*> {
        // Inflated with no parent and attachToRoot false, so the returned view is the layout's own
        // root.
        val view = layoutInflater.inflate(R.layout.core_activity_camera_check, null, false)

        // Looks up a view the layout must contain, failing the way generated view binding does
        fun <T : View> required(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val btnTakePhoto = required<Button>(R.id.btnTakePhoto)
        val cameraCheckBottomContainer = required<LinearLayout>(R.id.camera_check_bottom_container)
        // The target type is inferred from the parameter of OverlayFrameBinding.bind, so required
        // needs no explicit type argument here.
        val cameraCheckProgressOverlay = OverlayFrameBinding.bind(required(R.id.camera_check_progress_overlay))
        val cameraViewHardware = required<CameraTextureView>(R.id.camera_view_hardware)
        val cm2InfoContainer = TestFailInfoBinding.bind(required(R.id.cm2_info_container))
        val cm2Instruction = required<TextView>(R.id.cm2_instruction)
        val cm2InstructionFail = required<TextView>(R.id.cm2_instruction_fail)
        val cm2Notice = required<TextView>(R.id.cm2_notice)
        val cm2Subtitle = required<TextView>(R.id.cm2_subtitle)
        val cm2Title = required<TextView>(R.id.cm2_title)
        val cvCamera = required<CardView>(R.id.cv_camera)
        // The root is passed twice to CameraCheckBinding, once as root and once as the layout's root view,
        // matching generated binding shape.
        val rootView = view as ConstraintLayout
        val topCustomActionBar = TopActionBarBinding.bind(required(R.id.top_custom_action_bar))

        // Arguments are positional and several share a type (five TextViews), so reordering them
        // still compiles but binds the wrong views.
        val binding = CameraCheckBinding(
            rootView,
            btnTakePhoto,
            cameraCheckBottomContainer,
            cameraCheckProgressOverlay,
            cameraViewHardware,
            cm2InfoContainer,
            cm2Instruction,
            cm2InstructionFail,
            cm2Notice,
            cm2Subtitle,
            cm2Title,
            cvCamera,
            rootView,
            topCustomActionBar
        )

        return ViewBindingDialog(binding, dialogController, this)
    }

    override fun inject(injector: TestActivityComponent) {
        injector.injectCameraTest(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val instructDialog = viewControl as ViewBindingDialog

        val uiModel = cameraVm.loadTestParams(intent).uiModel
        val testModel = cameraVm.loadTestParams(intent).testModel

        instructDialog.launchWithBinding(
            CameraBindingLambda(
                cameraType = testModel.id,
                resources = instructDialog,
                progress = uiModel.currentProgressPercent,
                type = testModel.id,
                nextLabel = uiModel.nextTest,
                onCapture = CameraCaptureCallback(this),
                onFail = CameraCaptureFailAction(activity = this),
                onSkip = CameraTestSkipAction(activity = this)
            )
        )

        observeViewModel()
    }

    fun observeViewModel() {
        // Only Failure and Empty are handled; any other state leaves the screen unchanged.
        cameraVm.state.observe(this) { state ->
            if (state is OperationState.Failure) {
                val dialog = viewControl as ViewBindingDialog
                dialog.launchWithBinding(CameraFailureBinder(dialog))
            } else if (state is OperationState.Empty) {
                (viewControl as ViewBindingDialog).launchWithBinding(CameraSuccessBinder)
                // Launched in lifecycleScope, so the finisher is cancelled if the activity is
                // destroyed before it completes.
                lifecycleScope.launch { CameraTestFinisher(this@CameraTestActivity).finishTest() }
            }
        }
    }

    fun finishAfterDelay() {
        (viewControl as ViewBindingDialog).launchWithBinding(CameraFailureBinder(viewControl as ViewBindingDialog))
        lifecycleScope.launch {
            // The 1500 ms pause keeps the failure screen visible before the activity closes; if
            // the activity is destroyed first, the coroutine is cancelled and no result is set.
            delay(1500L)
            val resultIntent = Intent().apply {
                // RESULT_TEST_ITEM set to false is the failed outcome reported back to the caller
                // along with RESULT_CANCELED.
                putExtra("RESULT_TEST_ITEM", false)
            }
            setResult(RESULT_CANCELED, resultIntent)
            finish()
        }
    }
}
