/*
 * Collects the booking and unique codes passed in, asks for runtime permissions when the user taps
 * continue, and forwards both codes to LinkedTestActivity. The flow runs onCreate, the continue
 * button, requestAppPermissions, the system dialog, onRequestPermissionsResult and then
 * proceedToLinkedTest. The activity moves on only when every requested permission was granted;
 * otherwise the user stays here and can tap continue again.
 */
package com.zenvotra.tradeinsdk.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zenvotra.tradeinsdk.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends TradeInBaseActivity {
    /**
     * Matched in onRequestPermissionsResult, so results from any other permission request are
     * ignored.
     */
    private final int requestCode = 6666;
    /**
     * Absent extras are forwarded as empty strings. LinkedTestActivity shows an error for an empty
     * booking code and routes an empty unique code to the initial screen.
     */
    private String bookingCode = "";

        private  String uniqueCode = "";

    private static final String TAG = PermissionActivity.class.getName();

    private void onBackClicked(View view) {
        trackEventAndFinish(getString(R.string.zenvotra_trade_in_permission_title), "click back");
    }

    private void onContinueClicked(View view) {
        requestAppPermissions();
    }

    private void proceedToLinkedTest() {
        Intent testIntent = new Intent(this, LinkedTestActivity.class);

        // Both codes are passed on under the same extra keys this activity reads in onCreate.
        testIntent.putExtra("BookingCode", bookingCode);
        testIntent.putExtra("UniqueCode", uniqueCode);
        testIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(testIntent);
        // Finishing here means pressing back on the test screen does not return to the permission
        // prompt.
        finish();
    }

    private void requestAppPermissions() {
        List<String> permissionsList = new ArrayList<>();
        permissionsList.add(Manifest.permission.READ_PHONE_STATE);
        permissionsList.add(Manifest.permission.CAMERA);
        // Storage read access is requested only up to API level 32 (S_V2). So the array holds
        // three permissions there and two on newer versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2){
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        String[] permissions = permissionsList.toArray(new String[permissionsList.size()]);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    private void setupViews() {
        initActionBarOverlay();

        ImageView backButton = findViewById(R.id.top_custom_back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClicked);

        ProgressBar topProgressBar = findViewById(R.id.top_progress_bar);
        topProgressBar.setProgress(0);

        TextView titleView = findViewById(R.id.top_custom_title);
        titleView.setText(getString(R.string.zenvotra_trade_in_permission_title));

        findViewById(R.id.button).setBackgroundResource(R.drawable.toggle_primary_button);
        findViewById(R.id.button).setOnClickListener((view)->onContinueClicked(view));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        setupViews();
        if (getIntent().hasExtra("BookingCode")){
            bookingCode = getIntent().getStringExtra("BookingCode");
        }
        if (getIntent().hasExtra("UniqueCode")){
            uniqueCode = getIntent().getStringExtra("UniqueCode");
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // An empty grantResults array, which Android returns when the request is interrupted, is
        // treated as neither grant nor denial, and nothing happens.
        if (code == requestCode && grantResults.length > 0) {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            // A single denial among the results blocks navigation. For example, camera granted and
            // phone state denied leaves the user on this screen.
            if (allGranted) {
                proceedToLinkedTest();
            }
        }
    }
}
