/*
 * Shows a QR code of the session's unique code and, when the user asks, waits on the shared
 * SocketClient for a pushed code before moving on to PhotoUploadCodeActivity. onCreate builds the
 * views and draws the QR code. The show button runs startCheck, which raises a loading overlay,
 * attaches a listener and connects. A pushed code goes through onCodeReceived to the main thread
 * and then to handleCode, which opens the next screen. Back, by button or key, disconnects while
 * the socket state is 0 or 1; otherwise the button leaves the flow.
 */
package com.zenvotra.tradeinsdk.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.zxing.BarcodeFormat;
import com.zenvotra.tradeinsdk.api.SocketClient;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.network.ErrorUtils;
import com.zenvotra.tradeinsdk.util.BarcodeUtils;

import sdk.tradein.core.Ids;
import sdk.tradein.core.Layouts;
import sdk.tradein.core.Strings;
import sdk.tradein.core.Styles;

public class PhotoUploadInstructionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Overlay shown while waiting for the socket code; it is looked up in setupViews, so
     * startCheck and the back handling rely on setupViews having run.
     */
    private View loadingOverlay;

    private void exitFlow() {
        // Sends a local broadcast with page, action and empty value extras before the manager's
        // back broadcast, then closes this screen.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("zenvotra-gtm").putExtra("page", "cek fisik").putExtra("action", "click back").putExtra("value", ""));
        TradeInManager.getInstance().sendBackBroadcast();
        finish();
    }

    private void onCodeReceived(String code) {
        // Posted to the main thread so the overlay change, startActivity and finish run there,
        // whichever thread calls the listener.
        runOnUiThread(() -> {
            handleCode(code);
        });
    }

    private void handleCode(String code) {
        // An empty code is ignored and the overlay stays up. Only a non-empty one moves on, and
        // the code itself is not passed to the next screen.
        if (!code.isEmpty()) {
            ErrorUtils.animateVisibility(this.loadingOverlay, View.GONE);
            startActivity(new Intent(PhotoUploadInstructionActivity.this, PhotoUploadCodeActivity.class));
            finish();
        }
    }

    private void showQrCode(String code) {
        try {
            // Encodes to a 250 by 250 pixel bitmap; any failure is only printed, and the image
            // view is left as it was.
            Bitmap bmp = BarcodeUtils.encodeBarcode(code, BarcodeFormat.QR_CODE, 250, 250);
            ImageView imageView = findViewById(Ids.qr_code_image);
            imageView.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupViews() {
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button showButton = findViewById(Ids.show_code_button);
        showButton.setOnClickListener(this);

        ImageView backButton = findViewById(Ids.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        TextView titleTextView = findViewById(Ids.title_text);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        titleTextView.setText(getString(Strings.photo_upload_title));

        ProgressBar progressBar = findViewById(Ids.progress_bar);
        progressBar.setProgress(0);
        titleTextView.setTextColor(Color.parseColor("#000000"));
        loadingOverlay = findViewById(Ids.loading_overlay);
    }

    /**
     * The listener is set before connect so a code that arrives at once is not missed. The code is
     * the one the server pushes once the other phone has scanned the QR.
     */
    public void startCheck() {
        ErrorUtils.animateVisibility(loadingOverlay, View.VISIBLE);
        SocketClient.getInstance().attach(new SocketClient.SocketListener() {
            @Override public void onShuffleCode(String code) {
                onCodeReceived(code);
            }
            @Override public void onConnected() {}
            @Override public void onDisconnected() {}
            @Override public void onReviewStatus(String status) {}
            @Override public void onPhotoStep(String step) {}
            @Override public void onCodeScanned() {}
        });
        SocketClient.getInstance().connect();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Ids.back_button) {
            // In socket state 0 or 1 the back button only disconnects and hides the overlay,
            // keeping the user on this screen; any other state leaves the flow through exitFlow.
            if (SocketClient.getInstance().getState() == 0
                    || SocketClient.getInstance().getState() == 1) {
                SocketClient.getInstance().disconnect();
                ErrorUtils.animateVisibility(loadingOverlay, View.GONE);
            } else {
                this.exitFlow();
            }
        } else if (view.getId() == Ids.show_code_button) {
            this.startCheck();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(Styles.sdk_theme);
        // The content view has to be set before setupViews and showQrCode look up their views.
        this.setContentView(Layouts.activity_photo_upload_instruction);
        setupViews();

        // The QR holds the session's unique code, which the other phone scans.
        String qrCode = TradeInManager.getInstance().getUniqueCode();

        // Show QR Code
        this.showQrCode(qrCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not handed to super.onKeyDown and returns false in every state. It
        // disconnects only in state 0 or 1 and never calls exitFlow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SocketClient.getInstance().getState() == 0
                    || SocketClient.getInstance().getState() == 1) {
                SocketClient.getInstance().disconnect();
                ErrorUtils.animateVisibility(loadingOverlay, View.GONE);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
