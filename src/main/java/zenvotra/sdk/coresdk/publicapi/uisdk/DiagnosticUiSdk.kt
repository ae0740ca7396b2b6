/*
 * Launches the SDK's diagnostic screens for a host activity. It puts a list of test params into an
 * Intent under DIAGNOSTIC_PARAMS_KEY and starts either the test-list screen or the orchestrator
 * through the caller's ActivityResultLauncher, so the screen's result comes back to that
 * launcher's callback. When no list is given, a built-in list of Bluetooth, fingerprint and
 * flashlight params is used.
 */
package zenvotra.sdk.coresdk.publicapi.uisdk

import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity

import zenvotra.sdk.coresdk.features.test.activities.OrchestratorActivity
import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.BluetoothTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.FingerprintTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.FlashlightTestParams

class DiagnosticUiSdk @JvmOverloads constructor(
    val owner: AppCompatActivity,
    val testModelManager: TestModelManager = TestModelManager(),
) {

    companion object {
        @JvmStatic
        val DIAGNOSTIC_PARAMS_KEY = "PARAMS_SDK_USER"

        @JvmStatic
        val DIAGNOSTIC_UISDK_RESULT = "RESULT_SDK_USER"
    }

    /**
     * Built once for each instance. getDefaultList returns this same list object, so a caller's
     * edits to it also change what later calls that use the default will send.
     */
    private val defaultList = arrayListOf<BaseTestParams>(
        BluetoothTestParams(),
        FingerprintTestParams(),
        FlashlightTestParams()
    )

    fun getDefaultList(): ArrayList<BaseTestParams> {
        return defaultList
    }

    fun startFunctionListTest(activityResultLauncher: ActivityResultLauncher<Intent>, testList: ArrayList<BaseTestParams> = defaultList){
        val intent = Intent(owner, TestListActivity::class.java)
        intent.putParcelableArrayListExtra(DIAGNOSTIC_PARAMS_KEY, testList)
        activityResultLauncher.launch(intent)
    }

    /**
     * Sends the same payload as startFunctionListTest, but opens OrchestratorActivity instead of
     * the list screen.
     */
    fun startTest(activityResultLauncher: ActivityResultLauncher<Intent>, testList: ArrayList<BaseTestParams> = defaultList){
        val intent = Intent(owner, OrchestratorActivity::class.java)
        intent.putParcelableArrayListExtra(DIAGNOSTIC_PARAMS_KEY, testList)
        activityResultLauncher.launch(intent)
    }

}
