/*
 * Shows a QR image built from a token fetched with getBctToken, keeps it refreshed, and waits on
 * the shared SocketClient for the code to be scanned. startShuffleFlow shows loading, attaches a
 * listener, connects and posts the connect timeout. onConnected cancels that timeout, and
 * initHandlers fetches the first token. Each token success reschedules the next fetch. A
 * disconnect, a token failure or the timeout all go through showErrorDialogOnce, which disconnects
 * and shows a dialog whose OK button restarts the flow. A scan, or the optional next button, opens
 * the photo upload page.
 */
package com.zenvotra.tradeinsdk.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.zenvotra.tradeinsdk.R;
import com.zenvotra.tradeinsdk.api.SocketClient;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.api.TradeInManager.ApiCallback;
import zenvotra.sdk.coresdk.CustomAlertDialog;
import com.zenvotra.tradeinsdk.util.BarcodeUtils;

import org.json.JSONObject;

/**
 * Shows a rotating QR token while a socket connection waits for the code to be scanned. A 15 s
 * timeout guards the connect, and a 2 min timer fetches a fresh token.
 */
public class QrTokenShuffleActivity extends TradeInBaseActivity implements View.OnClickListener {
    /**
     * Several error sources can fire close together (timeout, disconnect, token failure), so this
     * flag lets only the first one open a dialog. It is reset only when that dialog's OK button is
     * pressed.
     */
    private Boolean errorShown = false;
    /**
     * Once set true by cancelTokenRefresh, further token successes stop rescheduling the 2 min refresh.
     */
    private Boolean tokenRefreshCancelled = false;

    private Handler connectTimeoutHandler;
    private Runnable connectTimeoutRunnable;

    /**
     * Stays null until the first onConnected runs initHandlers, which is why cancelTokenRefresh
     * checks for null.
     */
    private Handler tokenRefreshHandler;
    private Runnable tokenRefreshRunnable;

    private ImageView qrImageView;

    private void showQrOnUiThread(String code) {
        // Hops to the UI thread, so API or socket callbacks can update the ImageView.
        runOnUiThread(()->renderQrCode(code));
    }

    private void renderQrCode(String code) {
        try {
            // Encodes the token as a 150 by 150 pixel QR bitmap.
            Bitmap bitmap = BarcodeUtils.encodeBarcode(code, BarcodeFormat.QR_CODE, 150, 150);
            qrImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
        }
    }

    private void requestToken(){
        TradeInManager.getCurrentInstance()
            .getBctToken(new ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // A missing "token" key is only logged. The refresh check below sits
                        // outside the try, so the next fetch is still scheduled.
                        String token = response.getString("token");
                        showQrOnUiThread(token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each successful token schedules the next fetch in 2 minutes, giving a
                    // repeating refresh until cancelTokenRefresh runs.
                    if(!tokenRefreshCancelled){
                        scheduleTokenRefresh();
                    }

                }
                @Override
                public void onFailure(JSONObject error) {
                    // Stops the refresh cycle before the dialog appears, so no further fetch runs
                    // while the error is shown.
                    cancelTokenRefresh();
                    showErrorDialogOnce();
                }
            });
    }

    private void registerConnectionListener() {
        // Runs on every start of the flow, including after the error dialog's OK button.
        SocketClient.getInstance().attach(new SocketClient.SocketListener() {
            @Override public void onConnected() {
                // Connecting within the 15 seconds removes the pending timeout, so it cannot raise
                // the error dialog afterwards.
                connectTimeoutHandler.removeCallbacks(connectTimeoutRunnable);
                initHandlers();
                hideLoading();
            }
            @Override public void onDisconnected() {
                cancelTokenRefresh();
                Log.d("TAG", "onError: hideloading");
                hideLoading();
                showErrorDialogOnce();
            }
            @Override public void onCodeScanned() {
                 // May arrive off the UI thread, so navigation goes through proceedToUploadPage.
                 proceedToUploadPage();
            }
            @Override public void onShuffleCode(String uniqueCode) {
            }

            @Override
            public void onPhotoStep(String phase) {
            }

            @Override
            public void onReviewStatus(String phase) {

            }
        });
        SocketClient.getInstance().connect();
    }

    private void openPhotoUploadPage() {
        Intent photoIntent = new Intent(this, PhotoUploadCodeActivity.class);
        // Passes the style tag "no_timer" to the upload screen.
        photoIntent.putExtra("UI_STYLE_TAG", "no_timer");
        startActivity(photoIntent);
        finish();
    }

    private void showConnectionErrorDialog() {
        CustomAlertDialog alertDialog = new CustomAlertDialog(this);
        alertDialog.setAnimateOnDismiss(true);
        alertDialog.setTitle(getString(R.string.zenvotra_trade_in_error_dialog_connection_title));
        alertDialog.setMessage(getString(R.string.zenvotra_trade_in_error_dialog_connection_subtitle));
        alertDialog.setContentTextColor(Color.GRAY);
        alertDialog.setBoldButtons(true);
        // Not cancelable, so the OK button is the only way out of the dialog and into a restart.
        alertDialog.setCancelable(false);
        alertDialog.setLayoutFlags("normal_positive");
        alertDialog.setButtons("Ok", "", new CustomAlertDialog.DialogActionListener() {
            @Override
            public void onPositiveClick(CustomAlertDialog dialog) {
                // Restarts everything: loading overlay, listener attach, connect and a new 15 s
                // timeout.
                startShuffleFlow(); // boot up a new QrDRM flow
                errorShown = false;
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(CustomAlertDialog dialog) {
            }
        });
        alertDialog.show();
    }

    private void scheduleTokenRefresh() {
        // 2 * 60 * 1000 = 120000 ms.
        tokenRefreshHandler.postDelayed(tokenRefreshRunnable, 2 * 60 * 1000);
    }

    private void proceedToUploadPage() {
        runOnUiThread(()-> openPhotoUploadPage());
    }

    private void setupViews() {
        initActionBarOverlay();
        setupNextButton();

        ImageView backButton = findViewById(R.id.top_custom_back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        TextView titleView = findViewById(R.id.top_custom_title);
        // 18 dp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        titleView.setText(getString(R.string.zenvotra_trade_in_qr_drm_title));

        ProgressBar progressBar = findViewById(R.id.top_progress_bar);
        progressBar.setProgress(0);
        titleView.setTextColor(Color.parseColor("#000000"));

        qrImageView = findViewById(R.id.img_qr_drm);

    }

    private void setupNextButton() {
        // The next button is wired up only when the manager flag is on. Otherwise it keeps its
        // visibility from the layout.
        boolean shuffleNextBtn = TradeInManager.getInstance(this).isShuffleNextButtonEnabled();
        if(shuffleNextBtn) {
            Button nextButton = findViewById(R.id.btnNextPage);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    proceedToUploadPage();
                }
            });
        }
    }

    /**
     * Creates a new handler and runnable on every connect, so cancelTokenRefresh only removes the
     * latest pair.
     */
    private void initHandlers() {
        // Reset here, so after a cancel and a later reconnect, token successes schedule refreshes
        // again.
        tokenRefreshCancelled = false;
        // the token is requested again each time the timeout runnable fires
        tokenRefreshRunnable = ()-> requestToken();
        // A no-argument Handler binds to the looper of the thread running onConnected.
        tokenRefreshHandler = new Handler();
        requestToken();
    }

    private void startShuffleFlow() {
        showLoading();
        registerConnectionListener();
        scheduleConnectTimeout();
    }

    private void cancelTokenRefresh() {
        tokenRefreshCancelled = true;
        if (tokenRefreshHandler != null && tokenRefreshRunnable != null) {
            tokenRefreshHandler.removeCallbacks(tokenRefreshRunnable);
        }
    }

    private void showErrorDialogOnce() {
        if (!errorShown) {
            errorShown = true;
            // errorShown is set before this disconnect, so an onDisconnected triggered by it
            // returns at the guard instead of opening a second dialog.
            SocketClient.getInstance().disconnect();
            runOnUiThread(()->showConnectionErrorDialog());
        }
    }

    private void scheduleConnectTimeout() {
        // 15 * 1000 = 15000 ms after connect is called.
        connectTimeoutHandler.postDelayed(connectTimeoutRunnable, 15 * 1000);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_custom_back_button) {
            // Uses a fixed page label rather than the screen title string for the tracking event.
            trackEventAndFinish("qr shuffle code", "click back");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_token_shuffle);
        setupViews();
        // Must be set before startShuffleFlow, since scheduleConnectTimeout posts this runnable.
        connectTimeoutRunnable = ()->showErrorDialogOnce();
        connectTimeoutHandler = new Handler();
        startShuffleFlow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending token refresh and connect timeout, so neither runs once the activity
        // is destroyed.
        cancelTokenRefresh();
        if (connectTimeoutHandler != null && connectTimeoutRunnable != null) {
            connectTimeoutHandler.removeCallbacks(connectTimeoutRunnable);
        }
    }
}
