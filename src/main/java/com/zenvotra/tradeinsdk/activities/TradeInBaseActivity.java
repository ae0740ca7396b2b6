/*
 * Shared base for the trade-in screens. It applies the partner theme, hides the support action
 * bar, shows or hides a progress overlay, resolves the partner primary color, and sends a tracking
 * broadcast on back. initActionBarOverlay looks up the overlay view, so it must run after
 * setContentView and before any showLoading or hideLoading call. The loading helpers post to the
 * UI thread, so subclasses call them straight from API and socket callbacks.
 */
package com.zenvotra.tradeinsdk.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvotra.tradeinsdk.R;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.network.ErrorUtils;

public abstract class TradeInBaseActivity extends BaseActivity {
    private View progressOverlay;
    /**
     * Set by showLoading and cleared by hideLoading. It is protected, so subclasses can read it.
     */
    protected boolean loading = false;

    private void hideProgressOverlay() {
        ErrorUtils.animateVisibility(progressOverlay, View.INVISIBLE);
    }

    private void showProgressOverlay() {
        ErrorUtils.animateVisibility(progressOverlay, View.VISIBLE);
    }

    protected int getPrimaryColor() {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a theme reference is followed down to its final value, so data
        // holds the color int when the attribute is a color.
        getTheme().resolveAttribute(R.attr.partnersPrimaryColor, value, true);
        return value.data;
    }

    protected void trackEventAndFinish(String page, String action) {
        // Sent as a local broadcast under the action "zenvotra-gtm", with the page, the action and
        // an empty value.
        Intent intent = new Intent("zenvotra-gtm")
                .putExtra("page", page)
                .putExtra("action", action)
                .putExtra("value", "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Also notifies the manager of the back action before this screen closes.
        TradeInManager.getCurrentInstance().sendBackBroadcast();
        finish();
    }

    protected String getPrimaryColorHex() {
        int colorInt = getPrimaryColor();
        // The mask drops the alpha byte, so 0xFF3366CC becomes "#3366CC". %06X keeps leading
        // zeros, so 0xFF0000FF becomes "#0000FF".
        return String.format("#%06X", 0xFFFFFF & colorInt);
    }

    protected void openInitialActivity() {
        Intent initIntent = new Intent(this, InitialActivity.class);
        // Forwards the campaign tags stored on the manager to the initial screen.
        initIntent.putExtra("CAMPAIGN_TAGS", TradeInManager.getCurrentInstance().getCampaignTags());
        startActivity(initIntent);
        finish();
    }

    protected void hideLoading() {
        loading = false;
        // The flag changes at once, but the overlay animation runs later on the UI thread.
        runOnUiThread(()-> hideProgressOverlay());
    }

    protected void initActionBarOverlay() {
        try {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Looked up here, so the overlay field stays null until this runs after setContentView.
        findProgressOverlay();
    }

    protected void findProgressOverlay() {
        progressOverlay = findViewById(R.id.progress_overlay);
    }

    protected void setupWindow() {
        // Android requires window features to be requested before content is added, so this must
        // run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        allowDisplayCutout();
    }

    protected void allowDisplayCutout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Changes the window's own attributes, keeping its other flags.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Clears only the translucent status flag and keeps every other flag set.
            params.flags = params.flags & (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    protected void showLoading() {
        loading = true;
        runOnUiThread(()-> showProgressOverlay());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The partner style is applied after super.onCreate, and before a subclass's
        // setContentView inflates its layout.
        super.onCreate(savedInstanceState);

        // apply the partner's style
        setTheme(TradeInManager.getInstance(this).getPartner().getStyle());
    }
}
