/*
 * Turns a booking code from the launching intent into the next trade-in screen by making two API
 * calls in a row. onCreate reads the BookingCode extra and calls startBookingFlow, whose
 * requestInvoice success stores the campaign id and then calls verifyUniqueCode. The
 * assignAndReload success in verifyUniqueCode routes on the UniqueCode extra. A failure in either
 * call hides the loading overlay, writes the error into messageView and reveals retryButton. Both
 * views are shared by every callback, so setupViews must assign them before any call starts.
 */
package com.zenvotra.tradeinsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvotra.tradeinsdk.R;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.api.TradeInManager.ApiCallback;
import com.zenvotra.tradeinsdk.network.ErrorUtils;

import org.json.JSONObject;

/**
 * Shows loading or error messages while the booking code is processed,
 * runs the needed API calls and navigates to the next screen when they succeed.
 */
public class LinkedTestActivity extends TradeInBaseActivity {

  private TextView messageView;
  private Button retryButton;
  /**
   * The empty default means a launch without a BookingCode extra reaches the error branch in
   * onCreate, and no API call is made.
   */
  private String bookingCode = "";

  private void onBackClicked(View view) {
      trackEventAndFinish(getString(R.string.zenvotra_trade_in_initial_title), "click back");
  }

  /**
   * Retry restarts from the invoice request, so a failure in assignAndReload repeats both calls,
   * not only the second.
   */
  private void onRetryClicked(View view) {
      startBookingFlow();
  }

  /**
   * Reached only after requestInvoice succeeded and the campaign info was saved, so
   * assignAndReload always runs with that campaign in place.
   */
  private void verifyUniqueCode() {
      TradeInManager.getInstance(this)
              .assignAndReload(-1, new ApiCallback() {
                  @Override
                  public void onSuccess(JSONObject response) {
                      hideLoading();
                      // Clears any message left by an earlier failed attempt before leaving the
                      // screen.
                      messageView.setText("");
                      retryButton.setVisibility(View.GONE);

                      String uniqueCode = LinkedTestActivity.this.getIntent().getStringExtra("UniqueCode");
                      // A missing or empty UniqueCode sends the user back to the initial screen.
                      // Otherwise the code is saved through TradeInManager before the QR token
                      // screen opens.
                      if (uniqueCode == null || uniqueCode.isEmpty()) {
                          TradeInManager.getCurrentInstance().openInitialActivity();
                      } else {
                          TradeInManager.getCurrentInstance().saveUniqueCode(uniqueCode);
                          Intent intent = new Intent(LinkedTestActivity.this, QrTokenShuffleActivity.class);
                          LinkedTestActivity.this.startActivity(intent);
                      }
                      // Runs in both branches, so this screen is not left on the back stack.
                      finish();
                  }

                  @Override
                  public void onFailure(JSONObject error) {
                      hideLoading();
                      // The message is built from the error JSON, and the retry button stays
                      // visible until a later success hides it.
                      messageView.setText(ErrorUtils.getErrorMessage(getApplicationContext(), error));
                      retryButton.setVisibility(View.VISIBLE);
                  }
      });
  }
  /**
   * Must run before startBookingFlow, because the API callbacks write to messageView and
   * retryButton.
   */
  private void setupViews() {
    initActionBarOverlay();

    ImageView backButton = findViewById(R.id.top_custom_back_button);
    backButton.setVisibility(View.VISIBLE);
    backButton.setOnClickListener(this::onBackClicked);

    ProgressBar progressBar = findViewById(R.id.top_progress_bar);
    progressBar.setProgress(0);

    TextView titleView = findViewById(R.id.top_custom_title);
    titleView.setText(getString(R.string.zenvotra_trade_in_initial_title));

    messageView = findViewById(R.id.txt_desc);
    messageView.setContentDescription(getString(R.string.zenvotra_test_displaying_error_message));
    retryButton = findViewById(R.id.button);
    retryButton.setBackgroundResource(R.drawable.toggle_primary_button);
    retryButton.setText("Try Again");
    retryButton.setOnClickListener(this::onRetryClicked);
  }

  /**
   * Executes the booking API call.
   * If successful, the code continues to the unique code verification.
   */
  private void startBookingFlow() {
    showLoading();

    // The response must hold data.campaign_id. If either key is missing, the JSON getters throw,
    // and the catch below shows the exception message with a retry button.
    TradeInManager.getCurrentInstance().requestInvoice(new ApiCallback() {
        @Override
        public void onSuccess(JSONObject response) {
            try {
                JSONObject data = response.getJSONObject("data");
                String campaignId = data.getString("campaign_id");
                // The campaign type is always stored as the fixed value "money-in", whatever the
                // response holds.
                TradeInManager.getCurrentInstance().saveCampaignInfo(campaignId, "money-in");
                verifyUniqueCode();
            } catch (Exception e) {
                hideLoading();
                messageView.setText(e.getMessage());
                retryButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(JSONObject error) {
            hideLoading();
            messageView.setText(ErrorUtils.getErrorMessage(getApplicationContext(), error));
            retryButton.setVisibility(View.VISIBLE);
        }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_linked_test);
    setupViews();

    // Only an extra that is present replaces the empty default.
    if (getIntent().hasExtra("BookingCode")){
        bookingCode = getIntent().getStringExtra("BookingCode");
    }

    if (bookingCode.isEmpty()) {
        // No loading overlay was shown yet, so none needs hiding on this early return.
        messageView.setText("Error: No Query Booking Code");
        return;
    }

    startBookingFlow();
  }
}
