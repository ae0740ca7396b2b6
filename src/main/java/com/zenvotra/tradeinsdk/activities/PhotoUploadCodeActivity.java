/*
 * Shows a screen with a rotating unique code pushed over a socket and a ten-minute countdown
 * measured from a registration time stored in TradeInManager. When the countdown ends, a dialog
 * fetches a fresh upload URL and opens a share sheet; a broadcast receiver then reports the chosen
 * app as a local "zenvotra-gtm" event. Socket review-status messages move the user on to
 * FinalOfferActivity. A black prevention overlay is toggled by multi-window mode, extra displays
 * and the photo step. The window is marked secure, is dimmed, and re-hides the system UI after
 * each interaction.
 */
package com.zenvotra.tradeinsdk.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvotra.tradeinsdk.R;
import com.zenvotra.tradeinsdk.api.SocketClient;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import zenvotra.sdk.coresdk.CustomAlertDialog;
import com.zenvotra.tradeinsdk.network.ErrorUtils;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploadCodeActivity extends TradeInBaseActivity implements SensorEventListener {
    /**
     * Log tag used by fetchUploadUrl's failure path and by dimScreen.
     */
    private final String tag = "PHOTO_UPLOAD_CODE";
    /**
     * Passed to startActivityForResult in shareUploadUrl; onActivityResult matches on it to undo
     * the portrait switch made for sharing.
     */
    private final int shareRequestCode = 101;
    private TextView uniqueCodeView;
    /**
     * Assigned in initViews and reassigned on every tick by updateTimerText to the chronometer
     * that ticked.
     */
    private Chronometer timer;
    /**
     * Bound to the thread that constructs the activity; it only runs hideUiRunnable.
     */
    private final Handler handler = new Handler();
    /**
     * Keeps a second expired dialog from stacking on an open one; reset only when that dialog's
     * share button is pressed.
     */
    private Boolean expiredDialogShown = false;

    /**
     * Gates adjustBrightnessFromSensor: the light-sensor mapping runs only while this is true.
     */
    private final Boolean brightnessControl = false;

    /**
     * Replaced by a successful fetchUploadUrl and sent as the text of the share intent.
     */
    private String uploadUrl = "default_url";

    /**
     * Saved and restored across recreation so the overlay can be shown again before any
     * multi-window callback arrives.
     */
    private boolean multiWindowed = false;
    /**
     * True only while the socket's photo step is "front_secondary"; adjustLayoutForDisplay
     * compares it with the screen's aspect ratio.
     */
    private boolean secondaryScreen = false;
    /**
     * Set after the first onDisplayChanged that is acted on, so later change events are ignored.
     */
    private boolean displayHandled = false;

    /**
     * Filled in by onSaveInstanceState and restored in onCreate; it decides the reconnect flag
     * given to the socket and whether onDestroy disconnects.
     */
    private boolean wsConnected = false;
    private DisplayManager.DisplayListener displayListener;

    /**
     * A single Runnable instance, so every postDelayed call schedules the same hideSystemUi work.
     */
    private final Runnable hideUiRunnable = this::hideSystemUi;

    private SensorManager sensorManager;
    private Sensor lightSensor;
    private RelativeLayout mainLayout;
    /**
     * Full-screen overlay: black and visible hides the screen content, transparent and gone
     * reveals it.
     */
    private LinearLayout preventionLayout;
    //LOGIC STARTS HERE

    private void stopTimer() {
        // Only stops ticking; the base time is left alone, and startTimer sets a new one.
        timer.stop();
    }

    private void initNextButton() {
        // The next button appears only when the manager enables it; otherwise its visibility is
        // left as inflated.
        if (TradeInManager.getInstance(this).isNextPageEnabled()) {
            Button button = findViewById(R.id.btnNextPage);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this::onNextClicked);
        }
    }

    /**
     * Sizes mainLayout to the physical screen and, for a non-zero angle, swaps width and height,
     * rotates, and shifts it by half the size difference. Example: a 1080x2340 screen at -90 gives
     * a 2340x1080 layout and gap -630. It is translated by X -630 and Y +630, which moves its
     * centre from (1170,540) to (540,1170), the screen centre it rotates about.
     */
    private void adjustRotation(float rotation) {
        Display display = getWindowManager().getDefaultDisplay();
        int storedWidth = 0;
        int storedHeight = 0;
        // On API 17 and above, real metrics include the areas taken by system bars, so the rotated
        // layout covers the whole panel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);
            storedWidth = realDisplayMetrics.widthPixels;
            storedHeight = realDisplayMetrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // used when 17 > SDK_INT >= 14; includes window decorations (statusbar bar/menu bar)
            try {
                // These Display methods are looked up by name through reflection; any failure
                // falls back to the plain width and height and logs the fallback.
                Method mGetRawHeight = Display.class.getMethod("getRawHeight");
                Method mGetRawWidth = Display.class.getMethod("getRawWidth");
                storedWidth = (Integer) mGetRawWidth.invoke(display);
                storedHeight = (Integer) mGetRawHeight.invoke(display);
            } catch (Exception e) {
                storedWidth = display.getWidth();
                storedHeight = display.getHeight();
                Log.e("Display Info", "Couldn't use reflection to get the real " +
                        "display metrics.");
            }
        } else {
            // used when SDK_INT < 14; real display data
            // no window decorations (statusbar bar/menu bar)
            storedWidth = display.getWidth();
            storedHeight = display.getHeight();
        }
        // Zero restores an unrotated, full-size layout and clears any earlier translation, so
        // switching back from landscape leaves no offset.
        if (rotation == 0) {
            FrameLayout.LayoutParams parameters = new FrameLayout.LayoutParams(storedWidth, storedHeight);
            mainLayout.setLayoutParams(parameters);
            mainLayout.setRotation(0f);
            mainLayout.setTranslationX(0);
            mainLayout.setTranslationY(0);
        } else {
            // Half the difference between the two sides; it is negative on a portrait-shaped panel
            // and positive on a landscape one.
            int gapValue = ((storedWidth - storedHeight) / 2);
            FrameLayout.LayoutParams parameters = new FrameLayout.LayoutParams(storedHeight, storedWidth);
            mainLayout.setLayoutParams(parameters);
            mainLayout.setRotation(rotation);
            mainLayout.setTranslationX(gapValue);
            mainLayout.setTranslationY(-gapValue);
        }
    }

    /**
     * time is the remaining milliseconds at start. The base is set to now so elapsed time counts
     * from zero, and each tick subtracts the elapsed time from time.
     */
    private void startTimer(final long time) {
        //sets on chronometer tick listener
        timer.setOnChronometerTickListener(chrono ->

                updateTimerText(time, chrono)
        );
        //ticker starts
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();

    }

    /**
     * Splits the remaining time into hours, minutes and seconds, but shows only zero-padded
     * minutes and seconds. Example: time 600000 and 75000 ms elapsed leave 525000, which gives 0
     * hours, 8 minutes and 45 seconds, shown as "08:45".
     */
    private void updateTimerText(long time, Chronometer chrono) {
        this.timer = chrono;
        //remaining time in milliseconds
        long timeInMilesec = time - (SystemClock.elapsedRealtime() - this.timer.getBase());
        //whole hours left;
        long fractionSec = (int) (timeInMilesec / (60 * 60 * 1000));
        //drops the whole hours from the remaining time;
        long restulSec = (timeInMilesec - (fractionSec * 60 * 60 * 1000));
        //retrieves remaining minutes;
        int minutesLeft = ((int) restulSec / (60 * 1000));
        //subtract minutes on time to get remaining seconds;
        int secondsLeft = (int) (restulSec - (minutesLeft * 60 * 1000)) / 1000;
        //after calulating it edits chorona text;
        chrono.setText((minutesLeft < 10 ? ("0" + minutesLeft) : (minutesLeft + "")) + ":" + (secondsLeft < 10 ? "0" + secondsLeft : "" + secondsLeft));
        //If it arrives to the end it triggers the dialog expired;
        if (timeInMilesec <= 0) {
            // Stopping first ends further ticks; showExpiredDialog's own flag also blocks a second
            // dialog.
            timer.stop();
            showExpiredDialog();
        }
    }

    /**
     * Static helper that writes the given attributes to the activity's window; the brightness path
     * posts it to the UI thread.
     */
    private static void applyWindowAttributes(final Activity activity, WindowManager.LayoutParams attributes) {
        final Window window = activity.getWindow();
        window.setAttributes(attributes);
    }

    /**
     * Only light-sensor events change anything. Lux is divided by 100 and mapped to a brightness
     * step. Example: 30 lux gives 0.3, which falls in the 0.35/0.45 branch and yields 0.4.
     * Readings of 100 lux or more give 1. A reading such as 95 lux (0.95) matches no branch and
     * keeps the starting value of 1.
     */
    private void adjustBrightnessFromSensor(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT && brightnessControl) {
            float flux = event.values[0];
            try {
                float brightness = 1f;
                float normalizedFlux = flux / 100;
                final WindowManager.LayoutParams attributes = getWindow().getAttributes();
                if (flux >= 100) {
                    brightness = 1f;
                } else {
                    // Very dark rooms (2.5 lux or less) set window brightness 0, the lowest level
                    // the window attribute accepts.
                    if (normalizedFlux <= 0.025) brightness = 0f;
                    else if (normalizedFlux <= 0.05) brightness = 0.05f;
                    else if (normalizedFlux <= 0.10) brightness = 0.1f;
                    else if (normalizedFlux <= 0.15) brightness = 0.15f;
                    else if (normalizedFlux <= 0.25) brightness = 0.3f;
                    else if (normalizedFlux <= 0.35 || normalizedFlux <= 0.45) brightness = 0.4f;
                    else if (normalizedFlux <= 0.55) brightness = 0.5f;
                    else if (normalizedFlux <= 0.65) brightness = 0.6f;
                    else if (normalizedFlux <= 0.70) brightness = 0.7f;
                    else if (normalizedFlux <= 0.80) brightness = 0.8f;
                    else if (normalizedFlux <= 0.90) brightness = 0.9f;
                }

                // The attributes object is changed here but only applied on the UI thread, because
                // sensor callbacks may arrive elsewhere.
                attributes.screenBrightness = brightness;
                runOnUiThread(() -> applyWindowAttributes(this, attributes));
            } catch (Exception ex) {
                Log.e("PHOTO_UPLOAD_CODE", "Can't set brightness with error:" + ex.getMessage());
            }
        }

    }

    /**
     * Acts only for the "courier" assessment type; for any other type the click does nothing.
     */
    private void onNextClicked(View view) {
        if (TradeInManager.getCurrentInstance().getAssessmentType().equals("courier")) {
            Intent intent = new Intent(this, FinalOfferActivity.class);
            // SINGLE_TOP reuses an existing top FinalOfferActivity, and finish() removes this
            // screen so Back does not return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }


    private void applyAttributes(WindowManager.LayoutParams attributes) {
        getWindow().setAttributes(attributes);
    }

    /**
     * Only "no_timer" is recognised; any other style leaves the screen unchanged.
     */
    private void handleUiStyle(String style) {
        switch (style) {
            case "no_timer":
                hideTimerViews();
                break;
        }
    }

    private void fetchUploadUrl(boolean shareNow) {
        // The callback shares only when the user asked for it. A retry after failure keeps the same
        // choice.
        if (shareNow) showLoading();
        // The token request's success callback reads the share URL; the failure callback offers a
        // retry.
        TradeInManager.getCurrentInstance().getBctToken(new TradeInManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String url = result.getString("campaign_trade_in_photo_upload_url");
                    // The value is not used, but getString throws when the key is absent. In that
                    // case uploadUrl is not replaced, the countdown is not restarted and nothing
                    // is shared.
                    result.getString("review_status");
                    uploadUrl = url;
                    // Restarting the countdown here gives a fresh ten minutes once the stored
                    // registration time has run out, because refreshCountdown stores a new one.
                    refreshCountdown();
                    if (shareNow)
                        shareUploadUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // loading is managed by the base class; it is checked so hideLoading runs only
                // when a spinner was shown.
                if (PhotoUploadCodeActivity.this.loading) {
                    PhotoUploadCodeActivity.this.hideLoading();
                }
            }

            @Override
            public void onFailure(JSONObject error) {
                if (PhotoUploadCodeActivity.this.loading) {
                    PhotoUploadCodeActivity.this.hideLoading();
                }

                // The retry re-enters this method, so repeated failures keep offering retries
                // until a call succeeds.
                ErrorUtils.showErrorWithRetry(PhotoUploadCodeActivity.this, error, () -> {
                    fetchUploadUrl(shareNow);
                });
                Log.d(tag, error.toString());
            }
        });
    }

    /**
     * Remaining time is 600000 ms (ten minutes) minus the time since the stored registration.
     * Example: registered 4 minutes ago gives 360000, so the chronometer starts at 06:00. With no
     * stored time (0), or one already past ten minutes, the current time is saved and the full
     * 600000 is used.
     */
    private void refreshCountdown() {
        long currTime = new Timestamp(System.currentTimeMillis()).getTime();
        long regTime = TradeInManager.getCurrentInstance().getRegTime();
        long time = 600000L - (currTime - regTime);
        if (regTime == 0 || time <= 0) {
            TradeInManager.getCurrentInstance().saveRegTime(currTime);
            time = 600000L;
        }
        startTimer(time);
    }

    /***
     * This method adjust layout to secondary display party
     */
    private void adjustLayoutForDisplay() {
        // If the display reports width 0, the size is taken from its metrics instead.
        Display display = getWindowManager().getDefaultDisplay();
        int displayHeight = display.getHeight();
        int displayWidth = display.getWidth();
        if (displayWidth == 0) {
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(realDisplayMetrics);
            displayWidth = realDisplayMetrics.widthPixels;
            displayHeight = realDisplayMetrics.heightPixels;
        }

        // Width divided by height; a value above 2 stands for a very wide display.
        float aspectRatio = (float) displayWidth / displayHeight;

        // Only applies in the manager's secondary-screen flow. The overlay is shown when exactly
        // one of "ratio above 2" and secondaryScreen holds. Example: ratio 2.3 with
        // secondaryScreen false shows it, and ratio 1.2 with secondaryScreen true shows it. Ratio
        // 2.3 with secondaryScreen true hides it.
        if (TradeInManager.getCurrentInstance().isSecondaryScreen()) {
            if ((aspectRatio > 2) ? !this.secondaryScreen : this.secondaryScreen) {
                preventionLayout.setVisibility(View.VISIBLE);
                preventionLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            } else {
                preventionLayout.setVisibility(View.GONE);
                preventionLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            }
        }

        /*Samsung Galaxy Fold (SM-F900/SM-F907): push the top right shape down*/
        if ((android.os.Build.MODEL.contains("SM-F900") || android.os.Build.MODEL.contains("SM-F907"))) {
            // Only when the screen is not very wide, that is, ratio 2 or less.
            if (aspectRatio <= 2) {
                RelativeLayout shapeTRLayout = findViewById(R.id.lay_shape_top_right);

                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) shapeTRLayout.getLayoutParams();
                // The 7 mm margin is converted to pixels with the current display metrics and
                // written into the view's existing margin parameters.
                marginParams.topMargin = Math.round(android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 7, getResources().getDisplayMetrics()));
            }
        }
    }

    /**
     * Called from onResume. Courier assessments skip the timer entirely. An expired or missing
     * registration shows 00:00 and the dialog. Otherwise the countdown restarts from the stored
     * time, so time spent paused is still counted.
     */
    private void updateTimerState() {
        if (TradeInManager.getCurrentInstance().getAssessmentType().equals("courier")) {
            return;
        }
        if (isTimerExpired()) {
            timer.setText("00:00");
            showExpiredDialog();
        } else {
            refreshCountdown();
        }
    }

    /**
     * Dots in the fixed version become dashes, giving "0-8-3", followed by a space and the current
     * time. In the time pattern "hh" gives twelve-hour hours.
     */
    private String buildVersionString() {
        String timeStamp = DateFormat.format("yyyyMMddhhmm", new Date().getTime()).toString();
        return "0.8.3".replace(".", "-") + " " + timeStamp;
    }

    private void checkReviewStatus() {
        // Asks the manager to grade. On success it opens the final offer; on failure it shows an
        // error dialog whose OK button calls this method again.
        TradeInManager.getCurrentInstance().calculateGrade(new TradeInManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Callbacks may arrive off the UI thread, so starting the activity is posted
                    // to it.
                    runOnUiThread(this::openFinalOffer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void openFinalOffer() {
                Intent intent = new Intent(PhotoUploadCodeActivity.this, FinalOfferActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PhotoUploadCodeActivity.this.startActivity(intent);
                PhotoUploadCodeActivity.this.finish();
            }

            @Override
            public void onFailure(JSONObject error) {
                runOnUiThread(() -> showError(error));
            }

            private void showError(JSONObject error) {
                try {
                    // If error is null or has no "message", the exception is caught and printed,
                    // so no dialog and no retry appear.
                    ErrorUtils.showErrorDialog(PhotoUploadCodeActivity.this, "Error", error.getString("message"), "OK", this::retry);
                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                }
            }

            private void retry() {
                checkReviewStatus();
            }
        });
    }
    //////////////// TIMER METHODS \\\\\\\\\\\\\\\\\\\

    private Boolean isTimerExpired() {
        // Expired when no registration time is stored, or when ten minutes or more have passed.
        // Example: registered 11 minutes ago gives 600000 - 660000 = -60000, so it is expired;
        // exactly ten minutes gives 0, also expired.
        long currTime = new Timestamp(System.currentTimeMillis()).getTime();
        long regTime = TradeInManager.getCurrentInstance().getRegTime();
        boolean time = false;
        if (regTime != 0) {
            time = (600000L - (currTime - regTime)) <= 0;
        }
        return regTime == 0 || time;
    }

    //INITIAL METHODS STARTS HERE

    //hides the action bar and the system UI
    private void hideSystemUi() {
        //Handling ActionBar
        ActionBar actionBar = getSupportActionBar();
        // The action bar is hidden only if the theme supplies one.
        if (actionBar != null) {
            actionBar.hide();
        }
        //Handling StatusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // On API 16 to 18 the whole decor view is hidden; later versions use the immersive
            // flags below.
            getWindow().getDecorView().setVisibility(View.GONE);
        } else {
            // IMMERSIVE_STICKY lets a swipe show the bars briefly; the delayed hideUiRunnable
            // clears them again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    //called to dim the phone's display
    private void dimScreen() {
        // Sets the window, not the system, brightness to half; the setting belongs to this window
        // only.
        try {
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.screenBrightness = 0.5f;
            runOnUiThread(() -> applyAttributes(attributes));
        } catch (Exception ex) {
            Log.d(tag, "Can't set brightness with error:" + ex.getMessage());
        }

    }

    private void hideTimerViews() {
        // Only visibility changes: the chronometer keeps ticking and expiry still raises the
        // dialog.
        timer.setVisibility(View.GONE);
        (findViewById(R.id.txt_photo_upload_bottom_code_change_text)).setVisibility(View.GONE);
    }

    //handles some layout settings and font related stuff here
    private void initViews() {
        /**
         * ACTION BAR LAY
         */
        initActionBarOverlay();

        /**
         * NEXT BUTTON
         */
        initNextButton();

        /**
         * MAIN LAY
         */
        mainLayout = findViewById(R.id.lay_main);
        // One-shot listener: it removes itself on the first layout pass, then rotates the layout
        // when landscape was requested.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Only an explicit landscape request triggers the -90 degree rotation; any other
                // requested orientation leaves the layout as inflated.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    adjustRotation(-90f);
            }
        });

        /**
         * LAY PREVENTION
         */
        this.preventionLayout = findViewById(R.id.lay_prevention);

        // Starts empty; the code text arrives later through the socket's onShuffleCode.
        uniqueCodeView = findViewById(R.id.txt_unique_code);
        uniqueCodeView.setText("");

        // Must be assigned here before onCreate calls refreshCountdown, which starts this
        // chronometer.
        timer = findViewById(R.id.chrono_photo_upload_bottom_code_change_timer);

        /***
         * DISPLAY MANAGER (ONLY AVAIL: Build.VERSION.SDK_INT >= 17)
         */
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayManager displayManager = (DisplayManager) getSystemService(DISPLAY_SERVICE);
            Display[] displays = ((DisplayManager) getSystemService(DISPLAY_SERVICE)).getDisplays();
            boolean primaryDisplay = true;
            // A display that is not off and is not the default one counts as external. The state
            // check needs API 20, so on API 17 to 19 the overlay is never raised here.
            for (Display display : displays) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH &&
                        display.getState() != Display.STATE_OFF &&
                        display.getDisplayId() != Display.DEFAULT_DISPLAY) {
                    primaryDisplay = false;
                    break;
                }
            }

            if (!primaryDisplay) {
                preventionLayout.setVisibility(View.VISIBLE);
                preventionLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            }

            // Added non-default displays raise the overlay and removed ones drop it. Changes are
            // handled by the rules in onDisplayChanged.
            displayListener = new DisplayManager.DisplayListener() {
                @Override
                public void onDisplayAdded(int displayId) {
                    if (displayId != Display.DEFAULT_DISPLAY) {
                        preventionLayout.setVisibility(View.VISIBLE);
                        preventionLayout.setBackgroundColor(ContextCompat.getColor(PhotoUploadCodeActivity.this, android.R.color.black));
                    }
                }

                @Override
                public void onDisplayRemoved(int displayId) {
                    if (displayId != Display.DEFAULT_DISPLAY) {
                        preventionLayout.setVisibility(View.GONE);
                        preventionLayout.setBackgroundColor(ContextCompat.getColor(PhotoUploadCodeActivity.this, android.R.color.transparent));
                    }
                }

                @Override
                public void onDisplayChanged(int displayId) {
                    // displayHandled is set only after a branch acts. A default-display change
                    // outside the secondary-screen flow returns before setting it, so later
                    // changes are still examined.
                    if (displayHandled) return;
                    if (displayId != Display.DEFAULT_DISPLAY) {
                        preventionLayout.setVisibility(View.VISIBLE);
                        preventionLayout.setBackgroundColor(ContextCompat.getColor(PhotoUploadCodeActivity.this, android.R.color.black));
                    } else {
                        if (!TradeInManager.getCurrentInstance().isSecondaryScreen())
                            return;

                        adjustLayoutForDisplay();
                    }
                    displayHandled = true;
                }
            };
            // A null handler makes the callbacks run on the calling thread's looper, which is the
            // main thread here.
            displayManager.registerDisplayListener(displayListener, null);
        }

        //INITIALIZING APP VERSION NUMBER
        TextView versionText = findViewById(R.id.txt_current_version);
        // Shows the version label built by buildVersionString.
        versionText.setText(buildVersionString());

        TextView photoUploadTopTitle = findViewById(R.id.txt_photo_upload_top_title);
        TextView photoUploadInstruction = findViewById(R.id.txt_instruction_below);
        TextView photoUploadBottomCodeChangeText = findViewById(R.id.txt_photo_upload_bottom_code_change_text);

        //BY default it sets them to be serif
        versionText.setTypeface(Typeface.SERIF, Typeface.NORMAL);

        photoUploadTopTitle.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        photoUploadInstruction.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        photoUploadBottomCodeChangeText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        timer.setTypeface(Typeface.SERIF, Typeface.BOLD);
        // Monospace keeps each character of the code the same width, so the code's width stays the
        // same when it changes.
        uniqueCodeView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
    }

    //initiates a timer to hide the system UI
    private void resetHideUiTimer() {
        // Each call queues another run 500 ms later without removing earlier ones, so bursts of
        // input can run hideSystemUi several times.
        handler.postDelayed(hideUiRunnable, 500L);
    }

    //NOTE: CHECK IF THE USER HAS ACTIVITY
    @Override
    public void onUserInteraction() {
        // Any touch or key press schedules the system bars to be hidden again.
        super.onUserInteraction();
        resetHideUiTimer();
    }

    //LIFECYLE METHODS STARTS HERE
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus returns after dialogs or the share sheet close, so the UI is re-hidden then too.
        super.onWindowFocusChanged(hasFocus);
        resetHideUiTimer();
    }

    private void showExpiredDialog() {
        // Not cancelable and with a single share button. Pressing it clears the flag, dismisses
        // the dialog, and fetches a URL with sharing on: a spinner is shown, and on success the
        // countdown restarts and the share chooser opens.
        if (!expiredDialogShown) {
            expiredDialogShown = true;

            CustomAlertDialog dialog = new CustomAlertDialog(this, (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
            dialog.setAnimateOnDismiss(true);
            dialog.setTitle(getString(R.string.zenvotra_trade_in_photo_upload_qr_expired));
            dialog.setMessage(getString(R.string.zenvotra_trade_in_photo_upload_qr_expired_description));
            dialog.setCancelable(false);
            dialog.setLayoutFlags("normal_positive");
            // The empty second label is paired with a negative action that does nothing.
            dialog.setButtons(getString(R.string.zenvotra_trade_in_photo_upload_qr_share_url_text), "", new CustomAlertDialog.DialogActionListener() {
                @Override
                public void onPositiveClick(CustomAlertDialog alertDialog) {
                    expiredDialogShown = false;
                    alertDialog.dismiss();
                    fetchUploadUrl(true);
                }

                @Override
                public void onNegativeClick(CustomAlertDialog alertDialog) {
                    // NONE
                }
            });
            dialog.show();
        }
    }

    private void showStateOfReview() {
        // Stops the countdown and closes the socket before grading, so no further code or status
        // updates arrive.
        stopTimer();
        if (SocketClient.getInstance() != null) {
            SocketClient.getInstance().disconnect();
        }
        // The review start time is recorded as local "yyyy-MM-dd HH:mm:ss" text using the default
        // locale and time zone.
        String startReviewTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        TradeInManager.getCurrentInstance().saveStartReviewTime(startReviewTimeStr);
        checkReviewStatus();
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    //If we recieves the result of share action
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the share chooser, even a cancel, restores landscape and re-hides the
        // system UI.
        if (requestCode == shareRequestCode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            resetHideUiTimer();
        }
    }

    @Override
    public void onBackPressed() {
        // After the base handling, the socket is closed, the initial screen is opened through the
        // base class, the manager broadcasts the back event, and this activity finishes.
        super.onBackPressed();
        if (SocketClient.getInstance() != null) {
            SocketClient.getInstance().disconnect();
        }
        openInitialActivity();
        TradeInManager.getCurrentInstance().sendBackBroadcast();
        finish();
    }

    //Re-rotates the main layout when the orientation changes
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the unrotated layout and landscape rotates it by -90 degrees; any
        // other orientation value leaves it unchanged.
        int mOrientation = newConfig.orientation;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT)
            adjustRotation(0f);
        else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE)
            adjustRotation(-90f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_photo_upload_code);
        // initViews must run first: handleUiStyle, refreshCountdown and the overlay code below
        // read the views it assigns.
        initViews();
        if (getIntent().hasExtra("UI_STYLE_TAG")) {
            handleUiStyle(getIntent().getStringExtra("UI_STYLE_TAG"));
        }
        refreshCountdown();
        dimScreen();
        // Local analytics event for viewing this page; SocialShareBroadcastReceiver and
        // shareUploadUrl send the same action name.
        LocalBroadcastManager.getInstance(PhotoUploadCodeActivity.this)
                .sendBroadcast(new Intent("zenvotra-gtm")
                        .putExtra("page", "cek fisik")
                        .putExtra("action", "view cek fisik")
                        .putExtra("value", ""));
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initSensor();
        // After recreation the saved flags win; on a fresh start the overlay follows the current
        // multi-window state, which can only be checked on API 24 and above.
        if (savedInstanceState != null) {
            this.multiWindowed = savedInstanceState.getBoolean("isMultiWindowed", false);
            this.secondaryScreen = savedInstanceState.getBoolean("isSecondaryScreen", false);
            this.wsConnected = savedInstanceState.getBoolean("isWsStateConnected", false);
            if (this.multiWindowed) {
                preventionLayout.setVisibility(View.VISIBLE);
                preventionLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
                this.multiWindowed = true;
                preventionLayout.setVisibility(View.VISIBLE);
                preventionLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            }
        }

        // The reconnect flag is true unless the saved state recorded a connected socket.
        SocketClient.getInstance().attachWithReconnect(new SocketClient.SocketListener() {
            @Override
            public void onConnected() {
                // Asks for the current photo step and review status, which come back through
                // onPhotoStep and onReviewStatus.
                SocketClient.getInstance().sendFetch(new String[]{"photo_step", "review_status"});
            }

            @Override
            public void onDisconnected() {

            }

            @Override
            public void onCodeScanned() {

            }

            @Override
            public void onShuffleCode(final String uniqueCode) {
                // Socket callbacks may run off the UI thread, so the text view is updated on it.
                runOnUiThread(() -> showUniqueCode(uniqueCode));
            }

            @Override
            public void onReviewStatus(String reviewState) {
                // Courier flows leave only on "graded"; other flows start the review on
                // "reviewed". Every other state is ignored.
                if (TradeInManager.getCurrentInstance().getAssessmentType().equals("courier")) {
                    if (reviewState.equals("graded")) {
                        if (TradeInManager.getCurrentInstance().getAssessmentType().equals("courier")) {
                            Intent intent = new Intent(PhotoUploadCodeActivity.this, FinalOfferActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            PhotoUploadCodeActivity.this.startActivity(intent);
                            PhotoUploadCodeActivity.this.finish();
                        }
                    }
                } else {
                    if (reviewState.equals("reviewed")) {
                        showStateOfReview();
                    }
                }
            }

            @Override
            public void onPhotoStep(String photoStep) {
                // Only "front_secondary" sets the flag; the overlay check is then rerun on the UI
                // thread.
                secondaryScreen = photoStep.equals("front_secondary");
                runOnUiThread(() -> refreshLayout());
            }

            private void showUniqueCode(String uniqueCode) {
                // Guards against a code arriving before the view is known.
                if (uniqueCodeView != null) {
                    uniqueCodeView.setText(uniqueCode);
                }
            }

            private void refreshLayout() {
                adjustLayoutForDisplay();
            }
        }, !wsConnected);
        // Runs the overlay and layout check once at start-up with the flags restored or detected
        // above.
        adjustLayoutForDisplay();
    }

    private void initSensor() {
        // If the device has no light sensor, lightSensor stays null.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        }
    }

    //Let the app finalize and clean up some stuff
    @Override
    public void onDestroy() {
        // A socket that was connected when state was saved is kept open for the recreated
        // activity; otherwise, or when the screen is finishing, it is closed.
        if ((!wsConnected || isFinishing()) && SocketClient.getInstance() != null) {
            SocketClient.getInstance().disconnect();
        }
        // Only registered on API 17 and above, hence the null check.
        if (displayListener != null) {
            ((DisplayManager) getSystemService(DISPLAY_SERVICE)).unregisterDisplayListener(displayListener);
        }
        super.onDestroy();
        // The timer is stopped after the base class's destroy handling.
        stopTimer();
        // Clears the keep-screen-on flag from the window as the screen goes away.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Older callback; it applies the same overlay rule as the overload that also receives a
        // configuration.
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Log.d(PhotoUploadCodeActivity.class.getCanonicalName(), isInMultiWindowMode ? "isInMultiWindowMode" : "isNotInMultiWindowMode");
        this.multiWindowed = isInMultiWindowMode;
        if (isInMultiWindowMode) {
            preventionLayout.setVisibility(View.VISIBLE);
            preventionLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
        } else {
            preventionLayout.setVisibility(View.GONE);
            preventionLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        // Newer callback that also receives the new configuration; it makes the same overlay
        // change.
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        this.multiWindowed = isInMultiWindowMode;
        if (isInMultiWindowMode) {
            preventionLayout.setVisibility(View.VISIBLE);
            preventionLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
        } else {
            preventionLayout.setVisibility(View.GONE);
            preventionLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The sensor listener is dropped and the timer stopped while paused; onResume restores
        // both and resyncs the countdown from the stored time.
        sensorManager.unregisterListener(this);
        timer.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetHideUiTimer();
        // Brightness updates come back through onSensorChanged at the normal rate.
        sensorManager.registerListener(this, lightSensor, android.hardware.SensorManager.SENSOR_DELAY_NORMAL);
        updateTimerState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isMultiWindowed", multiWindowed);
        outState.putBoolean("isSecondaryScreen", secondaryScreen);
        // The connection state is read just before saving, so it reflects the socket at that
        // moment rather than at start-up.
        this.wsConnected = (SocketClient.getInstance().getState() == 1);
        outState.putBoolean("isWsStateConnected", wsConnected);
    }

    /***
     * SENSOR EL
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // All sensor events go to the brightness mapping, which filters for the light sensor.
        adjustBrightnessFromSensor(event);
    }

    public void shareUploadUrl() {
        // Portrait during sharing; onActivityResult switches back to landscape when the chooser
        // returns.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        resetHideUiTimer();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // NEW_DOCUMENT lets the chosen app open as its own recents entry.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "URL Trade In");
        sendIntent.putExtra(Intent.EXTRA_TEXT, uploadUrl);
        // From API 22 the chooser reports the pick to SocialShareBroadcastReceiver through the
        // IntentSender. Older versions log a fixed value at once, since the pick cannot be known.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this, SocialShareBroadcastReceiver.class);
            // The chooser fills in the chosen component, so the intent must stay mutable; from API 31
            // that has to be said with FLAG_MUTABLE.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            Intent chooserIntent = Intent.createChooser(sendIntent, getResources().getString(R.string.zenvotra_trade_in_photo_upload_qr_share_url_text), pendingIntent.getIntentSender());
            startActivityForResult(chooserIntent, shareRequestCode);
        } else {
            startActivityForResult(Intent.createChooser(sendIntent, getResources().getString(R.string.zenvotra_trade_in_photo_upload_qr_share_url_text)), shareRequestCode);
            LocalBroadcastManager.getInstance(PhotoUploadCodeActivity.this).sendBroadcast(new Intent("zenvotra-gtm").putExtra("page", "cek fisik").putExtra("action", "click social share").putExtra("value", "OSVersion<22,NoData"));
        }
    }

    /**
     * Static so the system can create it without an activity instance; it forwards the chosen
     * app's package as a local analytics event.
     */
    public static class SocialShareBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String targetApp = "";
            // The chosen-component extra exists only from API 22; below that the reported value
            // stays empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Falls back to an empty value when the chooser gives no component.
                targetApp = intent.hasExtra(Intent.EXTRA_CHOSEN_COMPONENT) ?
                        ((ComponentName) intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)).getPackageName()
                        : (intent.hasExtra(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER) ?
                        intent.getExtras().getString(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER)
                        : "");
            }
            // Uses the same page and action as the older-version path, but with the target package
            // as the value.
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("zenvotra-gtm")
                            .putExtra("page", "cek fisik")
                            .putExtra("action", "click social share")
                            .putExtra("value", targetApp));
        }
    }
}
