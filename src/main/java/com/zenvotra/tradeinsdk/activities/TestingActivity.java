/*
 * Runs the trade-in function check: a fixed, ordered list of hardware and connectivity tests is
 * worked through one at a time, and each item's testStatus moves from empty to "testing" and then
 * to "pass" or "fail". updateTestUi picks the first untested item through startNextTest and starts
 * it as a child activity, a dialog or an inline check. Results come back through onActivityResult,
 * dialog buttons or delayed handlers into reportResultDelayed and recordResult, which store the
 * status and call updateTestUi again. The loop relies on currentTestIndex still pointing at the
 * running test when its result is recorded. Once no untested item remains, the button becomes a
 * finish action that submits the results, merged into the stored device data, through
 * TradeInManager, or explains why it cannot. Tracking events go out as local broadcasts on the
 * "zenvotra-gtm" action.
 */
package com.zenvotra.tradeinsdk.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.zenvotra.tradeinsdk.R;
import com.zenvotra.tradeinsdk.adapters.TestListAdapter;
import com.zenvotra.tradeinsdk.adapters.TestResultListAdapter;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.model.DeviceModel;
import com.zenvotra.tradeinsdk.network.ErrorUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.Dispatchers;

import zenvotra.sdk.coresdk.AccelerometerHardware;
import zenvotra.sdk.coresdk.CustomAlertDialog;
import zenvotra.sdk.coresdk.features.test.activities.CameraTestActivity;
import zenvotra.sdk.coresdk.publicapi.uisdk.TestModelManager;

public class TestingActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared with the child test screens: the camera side ("FRONT" or "BACK"),
     * whether the launch is a retry, and the progress percentage from calculateProgress.
     */
    public static String cameraTypeKey = "CAMERA_TYPE";
    public static String retryTypeKey = "RETRY_TYPE";
    public static String progressCurrentTestKey = "PROGRESS_CURRENT_TEST";

    // Request code used for every test activity started from here
    private static final int RESULT_FROM_OTHER_PAGE = 123;

    /**
     * Renders testItems directly, so any status change must be followed by a notify call, as
     * setTestStatus does, for the row to update.
     */
    private TestListAdapter testAdapter;

    // layoutManager for working how layout will manage
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Built in onCreate and reused for every test; updateTestUi retargets it to the current index
     * before each scroll.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    private RecyclerView testRecyclerView;

    /**
     * Its label and click handler are swapped by updateTestUi: a no-op "skip" state while a test
     * runs, and onFinishClick once every item has a result.
     */
    private Button nextButton;
    /**
     * Holds failPassList; it is shown instead of testRecyclerView when the run ends with at least
     * one item not passed.
     */
    private FrameLayout failPassContainer;
    private ExpandableListView failPassList;

    /**
     * Shown while the result submission is in flight and hidden again in both API callbacks.
     */
    private View loadingView;

    /**
     * Index into testItems of the test whose result the next recordResult call will store, or 1001
     * when startNextTest found no untested item.
     */
    private int currentTestIndex = 0;

    /**
     * Set only by checkCameras; if either flag stays false, both camera tests are dropped from
     * testItems.
     */
    private boolean hasBackCamera = false;
    private boolean hasFrontCamera = false;

    /**
     * Run order and question order both follow this list; buildTestSteps needs front_camera to
     * come before back_camera so the two merge into one camera step. The flow treats an empty
     * testStatus as not yet run.
     */
    private final ArrayList<DeviceModel> testItems = new ArrayList<DeviceModel>(){{
        add(new DeviceModel("volume_up",     "", "Tombol Volume Atas", ""));
        add(new DeviceModel("volume_down",   "", "Tombol Volume Bawah", ""));
        add(new DeviceModel("back_button",   "", "Tombol Kembali", ""));
        add(new DeviceModel("vibrate",       "", "Cek Getaran", ""));
        add(new DeviceModel("power_button",  "", "Tombol Power", ""));
        add(new DeviceModel("home_button",   "", "Tombol Home", ""));
        add(new DeviceModel("screen_game",   "", "Layar Sentuh", ""));
        add(new DeviceModel("front_camera",  "", "Kamera Depan", ""));
        add(new DeviceModel("back_camera",   "", "Kamera Belakang", ""));
        add(new DeviceModel("wifi",          "", "WiFi", ""));
        add(new DeviceModel("sim",           "", "Kartu SIM", ""));
        add(new DeviceModel("kapasitas",     "", "Memori", ""));
        add(new DeviceModel("accelerometer", "", "Sensor Accelerometer", ""));
    }};

    /**
     * Asks before leaving the check, since leaving discards all results gathered so far.
     */
    private void showExitDialog() {
        // While an item is marked "testing" the back action does nothing at all, so a running test
        // cannot be abandoned from here.
        if (hasTestInProgress()) return;
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitle("Yakin keluar Tes Fungsi?");
        alertDialog.setMessage("Sayang lho sudah sampai sini. Jika keluar, kamu harus ikuti proses dari awal.");
        alertDialog.setContentTextColor(Color.GRAY);
        alertDialog.setCancelable(false);
        alertDialog.setLayoutFlags("positive_negative");
        // The negative callback sends the "click back" tracking event and closes the activity; the
        // positive callback only dismisses the dialog and keeps the user here.
        alertDialog.setButtons("Nggak Deh", "Keluar", new CustomAlertDialog.DialogActionListener() {
            @Override
            public void onNegativeClick(CustomAlertDialog dialog) {
                dialog.dismiss();
                LocalBroadcastManager.getInstance(TestingActivity.this).sendBroadcast(new Intent("zenvotra-gtm").putExtra("page", "cek fungsi trade in").putExtra("action", "click back").putExtra("value", ""));
                // The finish is posted 200 ms later on the main looper instead of being called
                // straight away.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }

            @Override
            public void onPositiveClick(CustomAlertDialog dialog) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Rebuilds the result list from scratch with two groups, failed first and passed second, and
     * wires a retry action for each entry. It is called once with empty groups in onCreate and
     * again whenever a run ends with items not passed.
     */
    private void populateFailPassList() {
        List<String> groupList = new ArrayList<>();
        Map<String, List<DeviceModel>> testGroups = new HashMap<String, List<DeviceModel>>();
        groupList.add("Gagal Dites");
        groupList.add("Berhasil Dites");

        // Split tests into failed and passed groups
        List<DeviceModel> failedTests =  new ArrayList<>();
        List<DeviceModel> passedTests =  new ArrayList<>();
        try {
            // Only "fail" and "pass" are grouped; items still empty or "testing" show up in
            // neither group.
            for (DeviceModel testModel : testItems) {

                // if test is failed
                if (testModel.testStatus.equals("fail")) {
                    failedTests.add(testModel);
                } else if (testModel.testStatus.equals("pass")) {
                    passedTests.add(testModel);
                }
            }
            Log.d("TESTING_ACTIVITY", String.format("Failed and Passed test count: %d | %d ", failedTests.size(), passedTests.size()));
        } catch (Exception e) {
            Log.d("Error preparing data: ", e.getMessage());
        }
        // The group names double as map keys, so the adapter looks up each group's children by the
        // same strings that are in groupList.
        testGroups.put(groupList.get(0), failedTests);
        testGroups.put(groupList.get(1), passedTests);

        // Retry arrives as a test key instead of a position, because positions in the grouped list
        // do not match indices in testItems.
        TestResultListAdapter listAdapter = new TestResultListAdapter(this, groupList, testGroups, new TestResultListAdapter.RetryListener() {
            @Override
            public void onRetry(final String testKey) {
                // Find index by test key
                int i = -1;
                // The scan runs to the end, so with duplicate ids the last match wins; ids in
                // testItems are unique, so one match at most.
                for (int j =0; j < testItems.size(); j++) {
                    if (testItems.get(j).id.equals(testKey)) {
                        i = j;
                    }
                }
                // -1 means the key was not found
                if (i != -1) {
                    LocalBroadcastManager.getInstance(TestingActivity.this).sendBroadcast(new Intent("zenvotra-gtm").putExtra("page", "cek fungsi trade in").putExtra("action", "click ulangi").putExtra("value", testItems.get(i).id));
                    retryTest(i);
                }
            }
        });
        failPassList.setAdapter(listAdapter);
        // Opens the failed group by default so the items that can be retried are visible first.
        failPassList.expandGroup(0);
    }


    private void removeBackCamera() {
        removeTestItem("back_camera");
    }


    /**
     * Deletes the item with the given id from testItems; an unknown id leaves the list unchanged.
     */
    private void removeTestItem(String testKey) {
        int indexItem = -1;

        try {
            for (int i = 0; i < testItems.size(); i++) {
                if (testItems.get(i).id.equals(testKey)) {
                    indexItem = i;
                }
            }

            // If item is found remove it
            if (indexItem > 0) {
                // Removal is by int position; the camera ids sit well past index 0, so the
                // positive-index check lets them through when present.
                testItems.remove(indexItem);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeFrontCamera() {
        removeTestItem("front_camera");
    }

    /**
     * Puts one item back into the queue and restarts the loop with the retry flag set, so the
     * child test screen can tell it is a repeat.
     */
    private void retryTest(int idx) {
        // Refused while another test is running or when the index is out of range, which also
        // covers a key that was not found.
        if (hasTestInProgress() || idx < 0 || idx >= testItems.size()) {
            Log.d("TESTING_ACTIVITY", "Still testing sorry");
            return;
        }

        // Once the status is emptied, startNextTest picks the first empty item; that is this one
        // whenever every other item already has a result.
        try {
            // Reset status so the test is picked up again
            testItems.get(idx).setTestStatus("");
            // Continue with the next untested item as a retry
            updateTestUi(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog whose only action is skipping, and at the same time asks coresdk whether the
     * accelerometer works; whichever comes first records the result.
     */
    private void showAccelerometerTest() {
        final String title = this.getString(R.string.accelerometer_title);
        final String message = this.getString(R.string.accelerometer_sub_title);

        final CustomAlertDialog alertDialog = new CustomAlertDialog(TestingActivity.this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setLayoutFlags("normal_negative|image");
        alertDialog.placeholderImage = ContextCompat.getDrawable(this, R.drawable.ic_accelerometer);
        // Both labels are the same, so either button reads as skip; only the negative callback
        // does anything.
        alertDialog.setButtons("Lewati", "Lewati", new CustomAlertDialog.DialogActionListener() {
            @Override
            public void onNegativeClick(CustomAlertDialog dialog) {
                dialog.dismiss();
                // Skipping records a fail at once, and dismissing the dialog here is what makes a
                // later detector answer get dropped.
                reportResultDelayed(false, 0);
            }

            @Override
            public void onPositiveClick(CustomAlertDialog dialog) {}
        });
        alertDialog.show();

        // coresdk's accelerometer check, a suspend call: it answers at once when there is no
        // sensor, or later through the continuation on the main thread.
        Object working = new AccelerometerHardware(TestingActivity.this).isAccelerometerWorking(new Continuation<Boolean>() {
            // Resuming on the main dispatcher keeps the later result on the UI thread, where the
            // dialog and the adapter can be touched.
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object result) {
                // A Kotlin result that is not exactly Boolean TRUE, including a failure, counts as
                // not working.
                onAccelerometerResult(alertDialog, Boolean.TRUE.equals(result));
            }
        });
        // A suspend call returns COROUTINE_SUSPENDED when its answer will come later through
        // resumeWith; any other return value is the answer itself and is handled here straight
        // away.
        if (working != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            onAccelerometerResult(alertDialog, Boolean.TRUE.equals(working));
        }
    }

    /**
     * Only the first answer counts: a dialog that is no longer showing means the test was already
     * skipped or resolved.
     */
    private void onAccelerometerResult(CustomAlertDialog alertDialog, boolean passed) {
        // A skipped test has already recorded its fail, so a later detector result is dropped.
        if (!alertDialog.isShowing()) {
            return;
        }
        alertDialog.dismiss();
        // The detector's result is stored a second after the dialog closes, through the delayed
        // path.
        reportResultDelayed(passed, 1000);
    }

    /**
     * Scans every camera the legacy Camera API reports and sets a flag for each facing direction
     * found.
     */
    private void checkCameras() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                this.hasBackCamera = true;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                this.hasFrontCamera = true;
            }
        }
        // The two camera tests are kept or dropped together, since buildTestSteps merges them into
        // a single step; a device with only a back camera loses both.
        if (!this.hasFrontCamera || !this.hasBackCamera) {
            removeFrontCamera();
            removeBackCamera();
        }
    }

    /**
     * Claims the first untested item by marking it "testing" and returns its index. The status is
     * set without notifying the adapter; updateTestUi does that afterwards through setTestStatus.
     */
    private int startNextTest() {
        for (int i = 0; i < testItems.size(); i++) {
            if (testItems.get(i).testStatus.equals("")) {
                testItems.get(i).setTestStatus("testing");
                Log.d("TESTING_ACTIVITY", "setCurrentTest: " + Arrays.toString(testItems.toArray()));
                return i;
            }
        }
        // Sentinel meaning no item has an empty status; updateTestUi checks for exactly this
        // value.
        return 1001;
    }

    /**
     * Offered when no SIM is inserted or no mobile data connection is up; one button records a
     * fail at once and the other runs checkSimCard again.
     */
    private void showSimRetryDialog() {
        final CustomAlertDialog alertDialog = new CustomAlertDialog(TestingActivity.this);
        alertDialog.setTitle(this.getString(R.string.sim_test_title));
        alertDialog.setMessage(this.getString(R.string.sim_test_needed));
        alertDialog.setCancelable(false);
        alertDialog.setLayoutFlags("positive_negative|image");
        alertDialog.placeholderImage = ContextCompat.getDrawable(this, R.drawable.ic_sim_card);
        alertDialog.setButtons("Test", "Lewati", new CustomAlertDialog.DialogActionListener() {
            @Override
            public void onNegativeClick(CustomAlertDialog dialog) {
                dialog.dismiss();
                reportResultDelayed(false, 0);
            }

            @Override
            public void onPositiveClick(CustomAlertDialog dialog) {
                dialog.dismiss();
                checkSimCard();
            }
        });
        alertDialog.show();
    }

    // Report result with delay, put it in handler post and execute
    private void reportResultDelayed(final boolean result, final int delay) {
        // A zero delay records synchronously on the caller's thread; callers pass 0 only from the
        // main thread.
        if (delay == 0) {
            recordResult(result);
            Log.d("TESTING_ACTIVITY", "simpleDelayTimer 0  " + result);
            return;
        }
        // Post the test result parsing after x times
        final Handler handler = new Handler(Looper.getMainLooper());
        // Any non-zero delay posts the recording to the main looper, so it also works when called
        // from other threads.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // record current test
                finishDelayedResult(result);
            }
        }, delay);
    }

    /**
     * Receives the reachability answer from checkConnection; it is called on a background thread.
     */
    private interface ConnectionCallback {
        void onResult(boolean isConnected);
    }

    /**
     * A unit of work for runDelayed, run inline or on the main looper.
     */
    public interface DelayedAction {
        void run();
    }

    /**
     * Camera tests go to coresdk's CameraTestActivity with "FRONT" or "BACK" and the camera's test
     * model. The result comes back through onActivityResult under RESULT_FROM_OTHER_PAGE.
     */
    private void launchCameraTest(String cameraType, boolean isRetry, int progress) {
        Intent cameraTestIntent = new Intent(TestingActivity.this, CameraTestActivity.class);
        // The core test model is built from the current item's id and the progress value; the same
        // progress also goes in as a separate extra.
        cameraTestIntent.putExtra("TEST_MODEL_ITEM", new TestModelManager().getEquivalentCoreTestModelForUni(testItems.get(currentTestIndex).id, "", "", progress));
        cameraTestIntent.putExtra(retryTypeKey, isRetry);
        cameraTestIntent.putExtra(cameraTypeKey, cameraType);
        cameraTestIntent.putExtra(progressCurrentTestKey, progress);

        // Shares the request code with every other test screen; onActivityResult tells them apart
        // only by the extras sent back.
        startActivityForResult(cameraTestIntent, RESULT_FROM_OTHER_PAGE);
    }

    /**
     * Starts a child test screen for the current item, passing its id as the test type so one
     * screen class can serve several test ids.
     */
    private void launchTestActivity(Context context, Class<?> cls, boolean isRetry, int progress) {
        // Active test intent
        Intent mIntent = new Intent(context, cls);
        // currentTestIndex must already point at the item being launched, so this runs after
        // startNextTest in updateTestUi.
        mIntent.putExtra(ButtonDetectionActivity.TEST_TYPE_EXTRA, testItems.get(currentTestIndex).id);
        mIntent.putExtra(retryTypeKey, isRetry);
        mIntent.putExtra(progressCurrentTestKey, progress);

        startActivityForResult(mIntent, RESULT_FROM_OTHER_PAGE);
    }

    /**
     * Stores a status and refreshes that row; an index out of range, such as the 1001 sentinel, is
     * caught and only logged.
     */
    private void setTestStatus(int idx, String status) {
        try {
            testItems.get(idx).setTestStatus(status);
            testAdapter.notifyItemChanged(idx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Percentage shown to the child test screens, derived from how many items have any non-empty
     * status, including the one just marked "testing".
     */
    private int calculateProgress() {
        int total = testItems.size();

        // Starting at 1 counts one step ahead of the items already started.
        int counter = 1;
        for (int i = 0; i < total; i++) {
            if (!testItems.get(i).testStatus.equals("")) {
                counter++;
            }
        }
        int res;
        // The top value is reserved for the case where the count exactly equals the list size.
        if (counter == total) {
            res = 100;
        } else {
            // Otherwise the ratio is reduced by 10 points and floored at 0. With 13 items and one
            // marked "testing", counter is 2, 2/13*100 is about 15.4, cast to 15, minus 10 gives
            // 5.
            res = Math.max((int) (((float) counter / total) * 100) - 10, 0);
        }

        return res;
    }


    /**
     * Checks reachability by calling the SDK's API base URL with "bm.check" and reports only
     * whether the HTTP status was successful.
     */
    private void checkConnection(ConnectionCallback callback) {
        // The blocking network call runs on the AsyncTask thread pool, so the callback fires off
        // the main thread.
        AsyncTask.execute(() -> {

        // Try fetching from BM endpoint
        OkHttpClient client = new OkHttpClient();

        // The path is appended straight to the configured apiUrl, so that value needs its trailing
        // separator for the URL to form.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(TradeInManager.getInstance().urlConfig.apiUrl + "bm.check").newBuilder();

        String url = httpBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .build();

        // Report whether the endpoint answered successfully
        // Only a successful HTTP status counts as online. An IOException falls through to
        // report false.
        try (Response response = FirebasePerfOkHttpClient.execute(client.newCall(request))) {

            // Reports the HTTP outcome and returns, so the false report below only runs after an
            // IOException or with no callback.
            if (callback != null) {
                callback.onResult(response.isSuccessful());
                return;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after an IOException; the caller hears false instead of waiting forever.
        if(callback != null) {
            callback.onResult(false);
        }
        });
    }

    /**
     * Merges the test outcome into the stored device data, saves it, checks that a model is known
     * and then registers through TradeInManager. On success it moves to the photo upload screen;
     * on failure it offers a retry that runs this whole method again.
     */
    private void submitResult() {

        // The editor is applied only after the JSON has been fully built, so a failure while
        // building leaves the saved data untouched.
        SharedPreferences.Editor editor = TradeInManager.getPrefs().edit();


        // Add to JSON Data
        JSONObject jsonObject = null;
        try {

            // Read JSON Model Data
            String currentJsonData = TradeInManager.getInstance().getDeviceData();

            Log.d("TESTING_ACTIVITY", "Hi!" + currentJsonData);

            // An empty stored string starts a fresh object, which has no model_id and is turned
            // away by the check below.
            if (!currentJsonData.equals("")) {
                jsonObject = new JSONObject(currentJsonData);
            } else {
                jsonObject = new JSONObject();
            }

            // Replaces any earlier test_steps, so a resubmission stores the latest run only.
            JSONArray res = buildTestSteps();

            jsonObject.put("test_steps", res);

            // The flag is recomputed from testItems at submit time, so a partial submission is
            // marked as not all passed.
            jsonObject.put("all_test_passed", allTestsPassed());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(new Date());
            // The expiry is the current date plus 7 days, formatted as yyyy-MM-dd in the device's
            // default locale; a run on the 28th of a 30-day month gives the 5th of the next month.
            mCalendar.add(Calendar.DAY_OF_MONTH, 7);
            Log.d("TESTING_ACTIVITY", "Expired At :" + sdf.format(mCalendar.getTime()));

            jsonObject.put("test_expired_at", sdf.format(mCalendar.getTime()));

            // apply writes in the background and the in-memory preferences see the new value at
            // once.
            editor.putString("deviceData", jsonObject.toString());
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check and continue
        try {
            if (jsonObject == null) {
                // No device data, trade in cannot continue
                showErrorDialog("Tidak dapat melanjutkan tukar tambah");
                return;
            }

            // A model_id of -1 means the device was not matched, so the server's cannot-continue
            // text is shown; a missing model_id makes getInt throw, which the catch below handles.
            if (jsonObject.getInt("model_id") == -1) {
                showErrorDialog(TradeInManager.getInstance().getErrorCannotContinueText());

                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Tidak dapat melanjutkan tukar tambah");
            return;
        }

        Log.d("TESTING_ACTIVITY", jsonObject.toString());

        // Post data to server
        ErrorUtils.animateVisibility(loadingView, View.VISIBLE);
        // The same JSON object that was just saved is sent, so the stored data and the request
        // body match.
        TradeInManager.getInstance().registerWithBypass(new TradeInManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject res) {
                LocalBroadcastManager.getInstance(TestingActivity.this).sendBroadcast(new Intent("zenvotra-gtm").putExtra("page", "cek fungsi trade in").putExtra("action", "click lanjut cek fisik").putExtra("value", ""));
                Log.d("TESTING_ACTIVITY", res.toString());
                ErrorUtils.animateVisibility(loadingView, View.GONE);
                // The check is done once registration succeeds, so this screen closes after the
                // next one is started.
                startActivity(new Intent(TestingActivity.this, PhotoUploadInstructionActivity.class));
                finish();
            }

            @Override
            public void onFailure(JSONObject error) {
                ErrorUtils.animateVisibility(loadingView, View.GONE);
                // Retrying runs submitResult from the top, so the steps and the expiry date are
                // rebuilt from the current state.
                ErrorUtils.showErrorWithRetry(TestingActivity.this, error, () -> submitAgain());

                Log.d("TESTING_ACTIVITY", error.toString());
            }

            private void submitAgain() {
                submitResult();
            }
        }, jsonObject);
    }


    /**
     * Same scheduling rule as reportResultDelayed: zero runs inline, anything else is posted to
     * the main looper.
     */
    private void runDelayed(int delay, DelayedAction action) {
        if (delay == 0) {
            action.run();
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                action.run();
            }
        }, delay);
    }


    // Each step: {question_id, question_type, option_id}, option 1 is pass and 2 is fail
    private JSONArray buildTestSteps() {
        // Turns testItems into the answer list sent as test_steps; with all 13 items present it
        // yields 12 steps, and on any exception it returns null.
        try {
            JSONArray stepsContainer = new JSONArray();

            // Defaults to passed so that, when the camera tests were removed, nothing else is
            // affected.
            boolean passingCamera = true;
            // Counts only the emitted steps, so question ids stay consecutive even though
            // front_camera is skipped.
            int validStepsIndex = 0;

            for (int currIndex = 0; currIndex < testItems.size(); currIndex++) {
                String stepType;
                int optionId = 0;

                // Only "pass" counts; an item still empty or "testing" is sent as a fail.
                boolean passed = testItems.get(currIndex).testStatus.equals("pass");

                // Front camera is not a step of its own, it is merged into the camera step
                if (testItems.get(currIndex).id.equals("front_camera")) {
                    // Remembered instead of emitted; back_camera, which comes later in the list,
                    // reads it.
                    passingCamera = passed;
                    continue;
                } else {
                    JSONObject answer = new JSONObject();

                    stepType = testItems.get(currIndex).id;
                    // Option 1 is pass and 2 is fail, the same for every step type.
                    optionId = testItems.get(currIndex).testStatus.equals("pass") ? 1 : 2;

                    // The merged camera step passes only when both cameras passed. In the full
                    // list it becomes question 8, after seven steps and the skipped front camera.
                    if (testItems.get(currIndex).id.equals("back_camera")) {
                        optionId = (passed && passingCamera) ? 1 : 2;
                        stepType = "camera";
                    }

                    // Ids start at 1, while the counter starts at 0.
                    answer.put("question_id", validStepsIndex + 1);
                    answer.put("question_type", stepType);
                    answer.put("option_id", optionId);

                    stepsContainer.put(answer);

                    validStepsIndex++;
                }
            }

            Log.d("TESTING_ACTIVITY", "generateTestStepsResult: " + stepsContainer);

            return stepsContainer;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when building failed; submitResult then puts this null under test_steps.
        return null;
    }

    /**
     * <b>Check for sim card </b>
     */
    private void checkSimCard() {

        //###############GET SIM################
        try {
            // Any exception here, such as a missing service, is caught below and recorded as a
            // fail.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            boolean simCheckStarted = true;

            // Only an absent SIM skips straight to the retry dialog; every other SIM state goes on
            // to the operator and network checks.
            if (simState != TelephonyManager.SIM_STATE_ABSENT) {
                String simOperator = telephonyManager.getSimOperator();
                // A SIM with no operator code fails at once without offering a retry.
                if (simOperator == null || simOperator.isEmpty()) {
                    reportResultDelayed(false, 0);
                    return;
                }

                // Internet check and failure callback
                if(isNetworkConnected()) {
                    // A real request proves the mobile connection works; its answer is moved to
                    // the UI thread before recording.
                    checkConnection(new ConnectionCallback() {
                        @Override
                        public void onResult(final boolean isOnline) {
                            // The callback runs on the background thread, while recording touches
                            // the adapter and views.
                            runOnUiThread(() -> onResultReady(isOnline));
                        }
                    });
                } else {
                    // No mobile data connection is treated like no SIM: the user is asked to retry
                    // or skip instead of getting a fail.
                    simCheckStarted = false;
                }
            } else {
                // No sim card inserted
                simCheckStarted = false;
            }

            // The test stays "testing" while the dialog is open; the dialog's buttons lead to the
            // result.
            if(!simCheckStarted) {
                showSimRetryDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unexpected failure counts as a failed SIM test, so the loop moves on.
            reportResultDelayed(false, 0);
        }
    }

    /**
     * Returns false at the first item not marked "pass", logging the whole list; with no items it
     * returns true.
     */
    private boolean allTestsPassed() {
        for (int i = 0; i < testItems.size(); i++) {
            if (testItems.get(i).testStatus != "pass") {
                Log.d("TESTING_ACTIVITY", "notAllTestPassed");
                Log.d("TESTING_ACTIVITY", Arrays.toString(testItems.toArray()));
                return false;
            }
        }
        return true;
    }

    /**
     * Looks only at the mobile network type; WiFi is ignored, so the SIM check needs mobile data
     * to be connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if(cm != null) {
            // A null or unavailable mobile network entry counts as not connected.
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(mobileNetwork != null && mobileNetwork.isAvailable()) {
                return mobileNetwork.isConnected();
            }
        }
        return false;
    }

    /**
     * A passed SIM test is the minimum for submitting a partial result.
     */
    private boolean isSimPassed() {
        for (DeviceModel test : testItems) {
            if (test.id.equals("sim") && test.testStatus.equals("pass")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Guards retries and the exit dialog so that a second test cannot start on top of a running
     * one.
     */
    private boolean hasTestInProgress() {
        for (int i = 0; i < testItems.size(); i++) {
            if (testItems.get(i).testStatus.equals("testing")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point on the UI thread for the SIM connectivity answer.
     */
    private void onResultReady(final boolean isOnline) {
        // Called on the ui thread once the connection check is done
        reportResultDelayed(isOnline, 0);
    }

    /**
     * Handles the finish button: all passed submits at once, a passed SIM offers a partial
     * submission, and anything else only shows an explanation.
     */
    private void onFinishClick(View view){
        // All Test passed, continue to next activity
        if (allTestsPassed()) {
            Log.d("TESTING_ACTIVITY", "All Test passed, continue to next activity");
            submitResult();
            return;
        }

        // Partial Test passed or failed, show modal accordingly
        if (isSimPassed()) {
            // The partial dialog submits only if the user confirms.
            Log.d("TESTING_ACTIVITY", "Partial Test passed, show modal");
            showPartialPassDialog();
            return;
        }

        // Without a passed SIM there is no way forward from here; the user has to retry items from
        // the failed list.
        final CustomAlertDialog alertDialog = new CustomAlertDialog(TestingActivity.this);
        alertDialog.setTitle(this.getString(R.string.test_toolbar_title));
        alertDialog.setMessage(this.getString(R.string.test_fail_sub_title));
        alertDialog.setCancelable(false);
        alertDialog.setLayoutFlags("normal_negative");
        // Only the negative callback dismisses; the first label is empty.
        alertDialog.setButtons("", "OK", new CustomAlertDialog.DialogActionListener() {
            @Override public void onNegativeClick(CustomAlertDialog dialog) {
                dialog.dismiss();
            }
            @Override public void onPositiveClick(CustomAlertDialog dialog) {}
        });
        alertDialog.show();
    }

    private void onBackNavigationClick(View view) {
        showExitDialog();
    }

    /**
     * Retry from the main list: sends the "click ulangi" event with the test id, then goes through
     * the same guards as the failed-list retry.
     */
    private void onRetryItemClick(int pos) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("zenvotra-gtm").putExtra("page", "cek fungsi trade in").putExtra("action", "click ulangi").putExtra("value", testItems.get(pos).id));
        retryTest(pos);
    }

    /**
     * Clicking before any test runs starts the loop, because onCreate does not start it.
     */
    private void onSkipClick(View view) {
        updateTestUi(false);
    }

    /**
     * Returning false lets ExpandableListView handle the expand or collapse itself.
     */
    private boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Log.d("TESTING_ACTIVITY", "I want to expand");
        return false;
    }

    /**
     * Runs on the main looper after the delay in reportResultDelayed.
     */
    private void finishDelayedResult(boolean isPass) {
        // record current test
        recordResult(isPass);
    }

    /**
     * Advances the loop: claims the next untested item and starts it, or, when none is left,
     * switches the screen to its end state.
     */
    private void updateTestUi(boolean isRetry) {
        // Start test and update adapter
        currentTestIndex = startNextTest();

        // Computed after startNextTest, so the newly claimed item already counts.
        int progress = calculateProgress();

        // 1001 means every test already has a result
        if(currentTestIndex == 1001) {

            // End state: every item has a result, so the button turns into the finish action.
            nextButton.setText(getString(R.string.test_finish));
            // All passed keeps the plain list visible; otherwise the grouped pass and fail list
            // with retry actions replaces it.
            if (allTestsPassed()) {
                // Populate recyclerViewResult
                testRecyclerView.setVisibility(View.VISIBLE);
                failPassList.setVisibility(View.INVISIBLE);
                failPassContainer.setVisibility(View.INVISIBLE);

                nextButton.setBackgroundResource(R.drawable.active_button_shape);
                nextButton.setTextColor(Color.WHITE);
            } else {
                failPassContainer.setVisibility(View.VISIBLE);
                testRecyclerView.setVisibility(View.INVISIBLE);
                failPassList.setVisibility(View.VISIBLE);

                failPassContainer.setVisibility(View.VISIBLE);
                populateFailPassList();

                nextButton.setBackgroundResource(R.drawable.button_retest_shape);
                nextButton.setTextColor(getResources().getColor(R.color.text));
            }

            // Set in both end branches, so finishing always goes through onFinishClick.
            nextButton.setOnClickListener(view -> onFinishClick(view));

        } else {

            // Repeats the status set by startNextTest, but through setTestStatus so that the row
            // is refreshed.
            setTestStatus(currentTestIndex, "testing");

            nextButton.setText(getString(R.string.test_skip));
            nextButton.setBackgroundResource(R.drawable.secondary_button_shape);
            nextButton.setTextColor(ContextCompat.getColor(this, R.color.AccentColor));
            // While a test runs the button does nothing, so no result is recorded by pressing it.
            nextButton.setOnClickListener((view) -> {});

            // Start activity of test
            switch (testItems.get(currentTestIndex).id) {
                // All five physical-key tests share one detection screen, told apart by the test
                // id sent as TEST_TYPE_EXTRA.
                case "volume_up": // Tombol Volume Atas
                case "volume_down": // Tombol Volume Bawah
                case "power_button": // Tombol Power Button
                case "back_button": // Tombol back
                case "home_button": // Tombol Home
                    launchTestActivity(TestingActivity.this, ButtonDetectionActivity.class, isRetry, progress);
                    break;
                case "front_camera": // Tes Kamera Depan
                    launchCameraTest("FRONT", isRetry, progress);
                    break;
                case "back_camera": // Tes Kamera Belakang
                    launchCameraTest("BACK", isRetry, progress);
                    break;
                case "vibrate": // Tes Vibrate
                    launchTestActivity(TestingActivity.this, VibrateTestActivity.class, isRetry, progress);
                    break;
                case "wifi": // Cek wifi
                    // Already connected passes after one second; otherwise TradeInManager is asked
                    // to enable WiFi and the connection is checked again after 6 seconds, and that
                    // answer is the result.
                    if (TradeInManager.getInstance().isWifiConnected(this)) {
                        reportResultDelayed(true, 1000);
                        break;
                    }

                    TradeInManager.getInstance().enableWifi(this);

                    runDelayed(6000, new DelayedAction() {
                        @Override
                        public void run() {
                            reportResultDelayed(TradeInManager.getInstance().isWifiConnected(TestingActivity.this), 0);
                        }
                    });
                    break;
                case "sim": //Cek sim card
                    // The SIM result comes from the check itself, the retry dialog or the async
                    // connectivity call, not from a child activity.
                    checkSimCard();
                    break;
                case "kapasitas": // Cek Kapasitas
                    // The storage answer is taken now and recorded a second later.
                    reportResultDelayed(TradeInManager.getInstance().isStorageSufficient(), 1000);
                    break;
                case "screen_game": // Layar sentuh
                    // Started directly, without the retry and progress extras the other test
                    // screens receive.
                    Intent gameScreenIntent = new Intent(TestingActivity.this, ScreenGameActivity.class);
                    startActivityForResult(gameScreenIntent, RESULT_FROM_OTHER_PAGE);
                    break;
                case "accelerometer": // Test Accelerometer
                    // The result is recorded by the dialog or the detector, whichever answers
                    // first.
                    showAccelerometerTest();
                    break;
            }

            // Brings the running item to the top of the list with the slow snap-to-start scroller.
            smoothScroller.setTargetPosition(currentTestIndex);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Stores pass or fail for currentTestIndex, sends a tracking event with the test id, and
     * advances the loop with updateTestUi.
     */
    private void recordResult(boolean result) {
        try {
            if(result) {
                // The event's value is "success" for a pass and "lewati" for a fail.
                LocalBroadcastManager.getInstance(TestingActivity.this).sendBroadcast(new Intent("zenvotra-gtm").putExtra("page", "cek fungsi trade in").putExtra("action", "click " + testItems.get(currentTestIndex).id).putExtra("value", "success"));
                setTestStatus(currentTestIndex, "pass");
            } else {
                LocalBroadcastManager.getInstance(TestingActivity.this).sendBroadcast(new Intent("zenvotra-gtm").putExtra("page", "cek fungsi trade in").putExtra("action", "click " + testItems.get(currentTestIndex).id).putExtra("value", "lewati"));
                setTestStatus(currentTestIndex, "fail");
            }
            // Called with false even after a retried test, so only the first launch after a retry
            // carries the retry flag.
            updateTestUi(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cannot-continue notice for submission problems; it only closes and leaves the user on this
     * screen.
     */
    private void showErrorDialog(String message) {
        final CustomAlertDialog alertDialog = new CustomAlertDialog(TestingActivity.this);
        alertDialog.setTitle("Tidak Dapat Melanjutkan");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setLayoutFlags("normal_positive");
        // The flag lays out a single positive button, and only its callback dismisses.
        alertDialog.setButtons("Ok", "Batal", new CustomAlertDialog.DialogActionListener() {
            @Override
            public void onNegativeClick(CustomAlertDialog dialog) {}

            @Override
            public void onPositiveClick(CustomAlertDialog dialog) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Confirmation before sending a result in which some items failed but the SIM passed.
     */
    private void showPartialPassDialog() {
        final CustomAlertDialog alertDialog = new CustomAlertDialog(TestingActivity.this);
        alertDialog.setTitle(getResources().getString(R.string.test_partial_title));
        alertDialog.setMessage(getResources().getString(R.string.test_partial_sub_title));
        alertDialog.setContentTextColor(Color.GRAY);
        alertDialog.setCancelable(false);
        alertDialog.setLayoutFlags("positive_negative");
        alertDialog.setButtons("Lanjut", "Batal", new CustomAlertDialog.DialogActionListener() {
            @Override
            public void onNegativeClick(CustomAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(CustomAlertDialog dialog) {
                dialog.dismiss();
                // Confirming goes through the same submitResult as a fully passed run.
                submitResult();
            }
        });
        alertDialog.show();
    }

    // Method for catching result intent back from child
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first keeps fragment result delivery working.
        super.onActivityResult(requestCode, resultCode, data);

        // Every test screen uses this request code, so the extras decide how the result is read.
        if (requestCode == RESULT_FROM_OTHER_PAGE) {
            // coresdk's camera screen answers with RESULT_TEST_ITEM, and a fail comes as
            // RESULT_CANCELED.
            if (data != null && data.hasExtra("RESULT_TEST_ITEM")) {
                // The coresdk camera screen's boolean answer is used whatever the result code, so
                // a fail sent with RESULT_CANCELED is still recorded.
                reportResultDelayed(data.getBooleanExtra("RESULT_TEST_ITEM", false), 0);
                return;
            }
            // Other screens send a "result" string only with RESULT_OK; any other code records
            // nothing and leaves the item marked "testing".
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String res = data.getStringExtra("result");

                    // Check if forced stop
                    if(data.getBooleanExtra("stop_testing", false)) {
                        // A forced stop from the child screen closes the whole check without
                        // recording a result.
                        finish();
                        return;
                    }

                    // Only the exact string "passed" counts as a pass.
                    reportResultDelayed(res.equals("passed"), 0);
                }
            }
        }

    }

    /**
     * The system back action goes through the same confirmation as the toolbar back arrow.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }


    /**
     * Sets up the views and the list, but does not start the first test; the first press of
     * nextButton does.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before setContentView for the layout to use it.
        setTheme(R.style.AppTheme_NoActionBar);

        // Runs before the adapter is built, so removed camera items never appear in the list.
        checkCameras();

        setContentView(R.layout.activity_testing);

        try {
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) {
                actionBar.hide();
            }

            // The toolbar views are looked up in a try block; a missing view throws a
            // NullPointerException that is only logged.
            ImageView backButton = findViewById(R.id.toolbar_back);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(view -> onBackNavigationClick(view));

            TextView title = findViewById(R.id.toolbar_title);
            title.setText(getString(R.string.test_toolbar_title));

            ProgressBar progressBarTop = findViewById(R.id.progressBarTop);
            progressBarTop.setProgress(0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        testRecyclerView = findViewById(R.id.testRecyclerView);

        // create an Object for Adapter
        testAdapter = new TestListAdapter(this, testItems, pos -> onRetryItemClick(pos));

        // set the layout manager to our recycler view
        layoutManager = new LinearLayoutManager(getApplicationContext());
        // The layout manager is kept in a field because updateTestUi starts the smooth scroll
        // through it.
        testRecyclerView.setLayoutManager(layoutManager);

        testRecyclerView.setItemAnimator(new DefaultItemAnimator());

        testRecyclerView.setAdapter(testAdapter);

        // Scroller that snaps the target item to the top at a fixed speed
        smoothScroller = new LinearSmoothScroller(this) {
            // Snapping to start puts the target item at the top edge instead of scrolling only
            // until it is visible.
            @Override protected int getVerticalSnapPreference() { return SNAP_TO_START; }
            // The result is milliseconds per pixel; at 420 dpi that is 350/420, about 0.83 ms per
            // pixel, so scrolling takes the same physical time on any screen density.
            @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) { return 350f / displayMetrics.densityDpi; }
        };

        nextButton = findViewById(R.id.nextButton);
        // Initial handler; updateTestUi replaces it once the loop starts.
        nextButton.setOnClickListener(view -> onSkipClick(view));

        failPassList = findViewById(R.id.failPassList);
        // Sets an adapter with empty groups at start, since no item has a result yet.
        populateFailPassList();
        failPassList.setOnGroupClickListener((parent, v, groupPosition, id) -> onGroupClick(parent, v, groupPosition, id));
        failPassContainer = findViewById(R.id.failPassContainer);

        // Looked up last; it is only used when results are submitted.
        loadingView = findViewById(R.id.loadingView);

        // Tracking activity view
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("zenvotra-gtm").putExtra("page", "cek fungsi trade in").putExtra("action", "view cek fungsi").putExtra("value", ""));
    }
}
