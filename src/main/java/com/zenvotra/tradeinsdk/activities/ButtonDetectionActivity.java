/*
 * Runs one hardware-button check, chosen by the TEST_TYPE extra, and reports the outcome to the
 * caller through setResult. onCreate reads the type, then initViews fills the screen for that
 * button and registerButtonReceiver sets up a broadcast receiver for the home and power checks
 * only. Volume presses are caught in onKeyUp and back presses in onKeyDown, and each finishes at
 * once. Home and power presses only store a name in buttonState through onButtonEvent; onResume
 * turns that name into a pass once the screen is shown again.
 */
package com.zenvotra.tradeinsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.Unit;

import tradein.sdk.base.R;

import zenvotra.sdk.coresdk.CustomAlertDialog;
import zenvotra.sdk.coresdk.WatchedActionReceiver;

public class ButtonDetectionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Key of the intent extra that holds the test type; the types handled below are volume_up,
     * volume_down, power_button, home_button and back_button.
     */
    public static String TEST_TYPE_EXTRA = "TEST_TYPE";

    /**
     * Set in onCreate before anything reads it, and a missing extra becomes "" rather than null.
     */
    private String testType = "";
    private TextView statusText;
    private LinearLayout statusLayout;
    /**
     * Stays null except for the home and power checks, which is why onDestroy tests it before
     * unregistering.
     */
    private WatchedActionReceiver buttonReceiver;
    /**
     * Holds "HOME_BUTTON" or "POWER_BUTTON" after onButtonEvent and is empty before that; onResume
     * reads it.
     */
    private String buttonState = "";


    /**
     * The result code is RESULT_OK either way, so the caller must read the "result" extra
     * ("passed" or "fail") to learn the outcome.
     */
    private void finishWithResult(boolean result) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", result ? "passed" : "fail");
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Same as a failed result plus stop_testing=true, so the caller can tell that the user left
     * the whole flow rather than failing this one check.
     */
    private void finishWithStopTesting() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", "fail");
        resultIntent.putExtra("stop_testing", true);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Neither an outside touch nor back closes the dialog, so only its two buttons end it. The
     * negative button just dismisses it and the test goes on; the positive button logs the click,
     * then ends with stop-testing.
     */
    private void showExitConfirm() {
        CustomAlertDialog exitDialog = new CustomAlertDialog(this);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setTitle("Yakin keluar Tes Fungsi?");
        exitDialog.setMessage("Sayang lho sudah sampai sini. Jika keluar, kamu harus ikuti proses dari awal.");
        exitDialog.setCancelable(false);
        exitDialog.setLayoutFlags("positive_negative");
        exitDialog.setButtons("Keluar", "Nggak Deh", new CustomAlertDialog.DialogActionListener() {
            @Override
            public void onNegativeClick(CustomAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(CustomAlertDialog dialog) {
                dialog.dismiss();

                // LocalBroadcastManager delivers only inside this app's process, to receivers
                // registered for the "zenvotra-gtm" action.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("zenvotra-gtm")
                        .putExtra("page", "cek fungsi trade in")
                        .putExtra("action", "click back")
                        .putExtra("value", ""));

                finishWithStopTesting();
            }
        });
        exitDialog.show();
    }

    private void readIntentData() {
        getIntent().getData();
    }

    private void registerButtonReceiver() {
        // Home and power presses are not delivered to this activity as key events, so these two
        // checks are detected from system broadcasts.
        if (testType.equals("home_button") || testType.equals("power_button")) {

            // The home test listens for ACTION_CLOSE_SYSTEM_DIALOGS and the power test for
            // ACTION_SCREEN_OFF. The volume and back tests need no receiver because they are
            // caught in onKeyUp and onKeyDown. coresdk's receiver registers itself.
            boolean home = testType.equals("home_button");
            // The filter lambda accepts every broadcast it is asked about. The callback maps the
            // key code it gets back to an event name: KEYCODE_HOME gives "HOME_BUTTON", and any
            // other code gives "POWER_BUTTON".
            buttonReceiver = new WatchedActionReceiver(home ? Intent.ACTION_CLOSE_SYSTEM_DIALOGS : Intent.ACTION_SCREEN_OFF,
                    home ? KeyEvent.KEYCODE_HOME : KeyEvent.KEYCODE_POWER, (reason, intent) -> true, keyCode -> {
                        onButtonEvent(keyCode == KeyEvent.KEYCODE_HOME ? "HOME_BUTTON" : "POWER_BUTTON");
                        // The callback is a Kotlin function returning Unit, so Java must return
                        // Unit.INSTANCE.
                        return Unit.INSTANCE;
                    }, this);
        }
    }

    private void initViews() {
        if (testType == "" || testType == null) {
            finishWithResult(false);
            return;
        }

        // On a retry the progress bar and the description are hidden further down.
        boolean retryTest = getIntent().getBooleanExtra(TestingActivity.retryTypeKey, false);
        final int currentProgress = getIntent().getIntExtra(TestingActivity.progressCurrentTestKey, 0);

        ActionBar actionbar = getSupportActionBar();
        if (null != actionbar) {
            actionbar.hide();
        }


        TextView headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText(getString(R.string.button_test_header));


        final ProgressBar progressBar = findViewById(R.id.progressBar);

        // From API 24 the animated setProgress overload exists, so the update is posted on the
        // main thread 200 ms later with animation. Older versions set the value at once with no
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(currentProgress, true);
                }
            }, 200);
        } else {
            progressBar.setProgress(currentProgress);
        }

        progressBar.setVisibility(retryTest ? View.INVISIBLE : View.VISIBLE);


        TextView buttonNameTxt = findViewById(R.id.buttonNameText);
        TextView descriptionTxt = findViewById(R.id.descriptionText);
        final TextView testingIndexTxt = findViewById(R.id.testingIndexText);

        TextView cancelBtn = findViewById(R.id.cancelButton);
        cancelBtn.setOnClickListener(this);


        statusText = findViewById(R.id.statusText);
        statusLayout = findViewById(R.id.statusLayout);

        if (retryTest) {
            descriptionTxt.setVisibility(View.GONE);
        }

        ImageView backBtn = findViewById(R.id.backButton);
        backBtn.setOnClickListener(this);

        ImageView icon = findViewById(R.id.buttonIcon);

        // A type that matches no case leaves the layout's default texts and icon, and nothing here
        // finishes the activity for it.
        switch (testType) {
            case "volume_up":
                icon.setImageResource(R.drawable.ic_volume_up);
                buttonNameTxt.setText(R.string.volume_up_name);
                descriptionTxt.setText(R.string.volume_up_description);
                statusText.setText(R.string.volume_up_status);
                testingIndexTxt.setText(R.string.volume_up_index);
                break;
            case "volume_down":
                icon.setImageResource(R.drawable.ic_volume_down);
                buttonNameTxt.setText(R.string.volume_down_name);
                descriptionTxt.setText(R.string.volume_down_description);
                statusText.setText(R.string.volume_down_status);
                testingIndexTxt.setText(R.string.volume_down_index);
                break;
            case "power_button":
                icon.setImageResource(R.drawable.ic_power_button);
                buttonNameTxt.setText(R.string.power_button_name);
                descriptionTxt.setText(R.string.power_button_description);
                statusText.setText(R.string.power_button_status);
                testingIndexTxt.setText(R.string.power_button_index);
                break;
            case "home_button":
                icon.setImageResource(R.drawable.ic_home_button);
                buttonNameTxt.setText(R.string.home_button_name);
                descriptionTxt.setText(R.string.home_button_description);
                statusText.setText(R.string.home_button_status);
                testingIndexTxt.setText(R.string.home_button_index);
                break;
            case "back_button":
                icon.setImageResource(R.drawable.ic_back_button);
                buttonNameTxt.setText(R.string.back_button_name);
                descriptionTxt.setText(R.string.back_button_description);
                statusText.setText(R.string.back_button_status);
                testingIndexTxt.setText(R.string.back_button_index);
                break;
        }
    }

    /**
     * A timeout of 0 finishes at once. Any other value posts the finish on the main looper after
     * that many milliseconds, so the "detected" message stays visible until then.
     */
    private void finishWithResultDelayed(final boolean result, int timeout) {
        if (timeout == 0) {
            finishWithResult(result);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishWithResult(result);
                }
            }, timeout);
        }
    }

    /**
     * Only records the event and does not finish. For home it also shows a long toast centred on
     * the screen, since the user is leaving the app.
     */
    public void onButtonEvent(String event) {
        if (event.equals("HOME_BUTTON")) {
            Toast customToast = Toast.makeText(this, "ExampleShop akan terbuka kembali secara otomatis.", Toast.LENGTH_LONG);
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.show();
        }
        this.buttonState = event;
    }



    /**
     * super is never called, so the back key alone does not close the activity. Outside the back
     * check, leaving goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        // Outside the back button test, ask before leaving the test.
        if (!testType.equals("back_button")) {
            showExitConfirm();
        }
    }

    /**
     * Cancel records a plain failure for this check only, while the back icon asks before stopping
     * the whole flow.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelButton) {
            finishWithResult(false);
        }

        if (v.getId() == R.id.backButton) {
            showExitConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(R.style.TradeInTheme);
        setContentView(R.layout.activity_button_detection);
        String initType = getIntent().getStringExtra(TEST_TYPE_EXTRA);
        testType = initType == null ? "" : initType;

        // testType must be set first, because initViews and registerButtonReceiver both branch on
        // it.
        initViews();
        registerButtonReceiver();
        readIntentData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (buttonReceiver != null) {
            unregisterReceiver(buttonReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the back check the press counts as a pass, and finishing waits 1 s to show the
        // message. The super call is skipped, so the default back handling does not start from
        // this press.
        if (keyCode == KeyEvent.KEYCODE_BACK && testType.equals("back_button")) {
            statusText.setText(R.string.back_button_detected);
            statusLayout.setVisibility(View.VISIBLE);
            finishWithResultDelayed(true, 1000);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume presses are matched on key up and only for their own test type, so volume down
        // during the volume_up check falls through to super. Finishing waits 1.5 s.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && testType.equals("volume_up")) {
            statusText.setText(R.string.volume_up_detected);
            statusLayout.setVisibility(View.VISIBLE);
            finishWithResultDelayed(true, 1500);
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && testType.equals("volume_down")) {
            statusText.setText(R.string.volume_down_detected);
            statusLayout.setVisibility(View.VISIBLE);
            finishWithResultDelayed(true, 1500);
            return false;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Home and power presses take the user away from the screen, so the pass is reported here
        // when the activity returns. With an empty state, as on first start or in other checks, no
        // case matches.
        switch (this.buttonState) {
            case "HOME_BUTTON":
                statusText.setText(R.string.home_button_detected);
                statusLayout.setVisibility(View.VISIBLE);
                finishWithResultDelayed(true, 1000);
                break;
            case "POWER_BUTTON":
                statusText.setText(R.string.power_button_detected);
                statusLayout.setVisibility(View.VISIBLE);
                finishWithResultDelayed(true, 1000);
                break;
        }
    }
}
