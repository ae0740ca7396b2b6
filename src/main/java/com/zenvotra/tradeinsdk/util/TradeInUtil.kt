/*
 * Extension helpers for the trade-in activities. One wraps activity results: a launcher sends each
 * result to a success or failure callback and then always to a finish callback. Others convert
 * between DeviceModel lists and core test parameters through TestModelManager, and build the JSON
 * test-step result. The exit path starts with a non-cancelable error dialog whose Ok button calls
 * handleBackClick. That sends a local tracking broadcast and, 200 ms later, has
 * TradeInManager.currentInstance send its back broadcast before the activity finishes.
 */
@file:JvmName("TradeInUtil")

package com.zenvotra.tradeinsdk.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zenvotra.tradeinsdk.activities.InitialActivity
import com.zenvotra.tradeinsdk.api.TradeInManager
import zenvotra.sdk.coresdk.CustomAlertDialog
import com.zenvotra.tradeinsdk.model.DeviceModel

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.uisdk.TestModelManager

import org.json.JSONArray
import org.json.JSONObject

/**
 * As with any registerForActivityResult call, this must run before the activity is started. The
 * launcher it returns delivers each result to onActivityResult below.
 */
fun AppCompatActivity.registerForResult(
    onFinish: (result: ActivityResult) -> Unit,
    onFail: () -> Unit,
    onSuccess: (data: Intent?) -> Unit
): ActivityResultLauncher<Intent> {
    return registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        onActivityResult(onSuccess, onFail, onFinish, it)
    }
}

/**
 * Progress is the integer percentage reached after each test; with 3 devices it is 33, 66, 100. An
 * empty list maps nothing, so it never divides by zero. The last entry gets an empty next-test
 * name.
 */
fun List<DeviceModel>.toCoreListFormat(context: Context): ArrayList<BaseTestParams> {
    val manager = TestModelManager()
    return this.mapIndexed { index, deviceModel ->
        val progress = 100 * (index + 1) / this.size
        // Display name of the next test, resolved through its core test model
        val nextTestName = if (index + 1 < this.size) {
            // Looks up the next test with an empty name, an empty status and progress 0, only to
            // read its string resource id.
            context.getString(
                manager.getEquivalentCoreTestModelForUni(this[index + 1].id, "", "", 0)
                    .testModel.id.stringId
            )
        } else ""

        manager.getEquivalentCoreTestModelForUni(deviceModel.id,
            nextTestName, deviceModel.testStatus, progress)
    } as ArrayList<BaseTestParams>
}

/**
 * Only id and test status carry over. The other two DeviceModel arguments are empty, and the
 * lambda's third value is ignored.
 */
fun List<BaseTestParams>.toDeviceModelList(): List<DeviceModel> {
    val manager = TestModelManager()
    return manager.toDeviceModelListUni(this){ id, testStatus, _ ->
        DeviceModel(id, "", "", testStatus)
    }

}

/**
 * Builds one step per device except front_camera, numbering question_id from 1 in list order.
 * option_id is 1 for pass and 2 otherwise. back_camera becomes question type camera and passes
 * only if both cameras pass; for example, back pass with front fail gives option 2. Any exception
 * returns null.
 */
fun ArrayList<DeviceModel>.generateTestStepsResult(): JSONArray? {
    return try {
        val arrayTestStep = JSONArray()
        var count = 0
        // Front camera counts as passed only when it is absent from the list or passed, wherever it
        // is listed.
        val frontCameraIsPass = this.find { it.id == "front_camera" }?.let { it.testStatus == "pass" } ?: true
        this.forEach {
            val status = it.testStatus == "pass"
            if (it.id == "front_camera") {
                // Skipping the front camera uses up no question number, because count is only
                // increased below.
                return@forEach
            }

            val testStep = JSONObject()

            var questionType = it.id
            var optionId = if (it.testStatus == "pass") 1 else 2

            if (it.id == "back_camera") {
                optionId = if (status && frontCameraIsPass) 1 else 2
                questionType = "camera"
            }

            testStep.put("question_id", ++count)
            testStep.put("question_type", questionType)
            testStep.put("option_id", optionId)

            arrayTestStep.put(testStep)
        }
        Log.d("generateTestStepsResult", "generateTestStepsResult: $arrayTestStep")
        arrayTestStep
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
}

/**
 * Removes only the first device with a matching id. If nothing matches, the list is unchanged.
 */
fun ArrayList<DeviceModel>.removeDeviceById(id: String) {
    try {
        val index = this.indexOfFirst {
            it.id == id
        }
        if (index >= 0) {
            this.removeAt(index)
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}

/**
 * Any result code other than RESULT_OK, a cancel included, goes to onFail. onFinish runs
 * afterwards in both cases.
 */
private fun onActivityResult(
    onSuccess: (data: Intent?) -> Unit,
    onFail: () -> Unit,
    onFinish: (result: ActivityResult) -> Unit,
    result: ActivityResult
) {
    if (result.resultCode == Activity.RESULT_OK) {
        onSuccess(result.data)
    } else {
        onFail()
    }
    onFinish(result)
}


/**
 * Being non-cancelable, the dialog closes only through its buttons. The negative listener is
 * empty.
 */
fun InitialActivity.showErrorDialog(
    text: String
) {
    CustomAlertDialog(this).apply {
        animated = true
        setTitle("Tidak Dapat Melanjutkan")
        setMessage(text)
        setCancelable(false)
        setLayoutFlags("normal_positive")
        setButtons(
            "Ok",
            "Batal",
            object : CustomAlertDialog.DialogActionListener {
                override fun onPositiveClick(dialog: CustomAlertDialog) {
                    // handleBackClick only schedules the finish 200 ms ahead, so the dismiss on
                    // the next line runs before the activity finishes.
                    handleBackClick()
                    dialog.dismiss()
                }

                override fun onNegativeClick(dialog: CustomAlertDialog) {}
            })
    }.show()
}

fun AppCompatActivity.handleBackClick() {
    // Only receivers registered for the zenvotra-gtm action through LocalBroadcastManager in this
    // process receive this intent and its page, action and value extras.
    val mIntent = Intent("zenvotra-gtm")
    mIntent.putExtra("page", "cek fungsi trade in")
    mIntent.putExtra("action", "click back")
    mIntent.putExtra("value", "")

    LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent)

    // The delayed call runs on the main thread 200 ms after the broadcast is sent.
    Handler(Looper.getMainLooper()).postDelayed({
        cancelCoreAndFinish()
    }, 200)
}

private fun AppCompatActivity.cancelCoreAndFinish() {
    // Reads TradeInManager.currentInstance at the moment the delayed call runs, and sends its back
    // broadcast before this activity finishes.
    TradeInManager.currentInstance.sendBackBroadcast()
    finish()
}
