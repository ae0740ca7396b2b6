/*
 * Shows a finished trade-in review and lets the user either accept it or ask for a rereview. On
 * create, the layout is wired and the review is fetched. Each response goes to
 * ReviewStatusHandler, which picks a path through the Unit-returning adapters here: render
 * details, toggle progress, listen on the socket, submit, or report an old review. The next button
 * may first check and register the IMEI, then fetches the partner terms and, after confirmation,
 * runs notifyFinishReview and then registerCampaignTradeIn. It then builds the result JSON, saves
 * it, broadcasts it and finishes. setDetailInfo stores reviewData, and submission later reads it,
 * so details must render before the user confirms.
 */
package com.zenvotra.tradeinsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvotra.tradeinsdk.R;
import com.zenvotra.tradeinsdk.api.SocketClient;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.constant.Partners;
import zenvotra.sdk.coresdk.CustomAlertDialog;
import com.zenvotra.tradeinsdk.dialog.WebViewDialog;
import com.zenvotra.tradeinsdk.image.CustomImageView;
import com.zenvotra.tradeinsdk.network.ErrorUtils;
import com.zenvotra.tradeinsdk.util.routing.ReviewStatusHandler;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen showing the outcome of a trade-in review: price breakdown, graded conditions and the
 * review photos. From here the user either confirms the result, which is saved and broadcast as
 * "zenvotra-test-end", or asks for a rereview.
 */
public class ReviewResultActivity extends TradeInBaseActivity implements View.OnClickListener {

    /**
     * Tag used by every Log call in this activity.
     */
    private final String logTag = "REVIEW_RESULT_ACTIVITY";

    /**
     * Hidden once the back image finishes loading, whether that image came from index 1 (no
     * secondary screen) or index 2 (secondary screen).
     */
    private ProgressBar backImageIndicator;
    private ProgressBar frontImageIndicator;
    /**
     * Created in setDetailInfo only when the review reports a secondary screen, and fed the image
     * at index 1.
     */
    private CustomImageView secondaryImageView;
    private TextView firstImageLabel;
    private TextView secondImageLabel;
    /**
     * Made visible when the summed subsidy is zero; promoContainer is shown instead when it is
     * nonzero.
     */
    private LinearLayout noPromoContainer;
    /**
     * Shows the formatted review price, or "-" if parsing fails before that value is read.
     */
    private TextView priceText;
    private LinearLayout promoContainer;
    private TextView costPriceText;
    private TextView promoText;
    private TextView totalPriceText;
    /**
     * This and the next four views get their text after setDetailInfo's try block, so they show
     * "-" for any value not reached before an exception.
     */
    private TextView modelDisplayNameText;
    private TextView displayText;
    private TextView screenText;
    private TextView bodyBackText;
    private TextView functionalTestText;

    /**
     * The secondary-screen image view is appended to this layout at runtime.
     */
    private LinearLayout imageContainer;

    private Button rereviewButton;

    private EditText imeiEditText;

    /**
     * Latest review response given to setDetailInfo; finishReviewAndSubmit later passes it to
     * submitTestResult.
     */
    private JSONObject reviewData;

    /**
     * HTML terms text from fetchPartnerTnc. An empty value means the confirmation dialog is
     * skipped and submission starts at once.
     */
    private String confirmationMessage = "";

    /**
     * True while the first load's spinner is up. Load failures hide the spinner only when this is
     * true and then clear it, and retries set it again. ReviewStatusHandler reads it and can
     * change it through setInitialLoad.
     */
    private Boolean initialLoad = true;
    /**
     * Set when submission starts and cleared only when it fails, so this activity submits the
     * test result at most once.
     */
    private Boolean submitting = false;

    /**
     * Looks up and wires every view the other methods use, so it must run after setContentView and
     * before any load callback touches these fields.
     */
    private void init(){
        initActionBarOverlay();

        rereviewButton = findViewById(R.id.btnRereview);
        rereviewButton.setOnClickListener(this);

        Button btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        ImageView topCustomBackButton = findViewById(R.id.top_custom_back_button);
        topCustomBackButton.setVisibility(View.VISIBLE);
        topCustomBackButton.setOnClickListener(this);

        ProgressBar topProgressBar = findViewById(R.id.top_progress_bar);
        topProgressBar.setProgress(0);

        TextView topCustomTitle = findViewById(R.id.top_custom_title);
        topCustomTitle.setText(getString(R.string.zenvotra_trade_in_review_result_title));

        // The dial code is wrapped in a font tag with the theme's primary color and turned into
        // styled text by Html.fromHtml.
        String primaryColor = getPrimaryColorHex();
        TextView tvImeiInstruction = findViewById(R.id.tv_imei_instruction);
        tvImeiInstruction.setText(Html.fromHtml("Cek IMEI dengan <font color=\"" + primaryColor + "\">*#06#</font>"));

        LinearLayout imeiInputContainer = findViewById(R.id.input_imei_container);
        // The IMEI input is hidden when an IMEI is already saved or the API level is below Q (29).
        // onClick uses these same two checks, plus isAlreadyPopulateImei, to decide whether the
        // IMEI must be verified.
        if(TradeInManager.getCurrentInstance().isAlreadySaveImei() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
          imeiInputContainer.setVisibility(View.GONE);
        }

        noPromoContainer = findViewById(R.id.noPromoContainer);
        priceText = findViewById(R.id.txtPrice);

        promoContainer = findViewById(R.id.promoContainer);
        costPriceText = findViewById(R.id.txtCostPrice);
        promoText = findViewById(R.id.txtPromo);
        totalPriceText = findViewById(R.id.txtTotalPrice);

        modelDisplayNameText = findViewById(R.id.txtModelDisplayName);
        displayText =  findViewById(R.id.txtDisplay);
        screenText =  findViewById(R.id.txtScreen);
        bodyBackText =  findViewById(R.id.txtBodyBack);
        functionalTestText = findViewById(R.id.txtFunctionalTest);

        firstImageLabel = findViewById(R.id.lbl_first_image);
        secondImageLabel = findViewById(R.id.lbl_second_image);
        imageContainer = findViewById(R.id.lay_custom_image);
        frontImageIndicator = findViewById(R.id.frontImageIndicator);
        backImageIndicator = findViewById(R.id.backImageIndicator);
        imeiEditText = findViewById(R.id.et_input_imei);
        // When the IMEI field loses focus, the soft keyboard is closed for that field's window.
        imeiEditText.setOnFocusChangeListener((view, hasFocus) ->  {
            if(!hasFocus){
               hideKeyboard(view);
            }
        });
    }

    /**
     * Builds a non-cancelable error dialog. The positive label comes from the no-internet string
     * resource and the negative label is empty, so the caller's listener decides what the click
     * does.
     */
    private void showErrorDialog(CustomAlertDialog.DialogActionListener listener, String errorMessage){

        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setAnimateOnDismiss(true);
        dialog.setTitle("Error");
        dialog.setMessage(errorMessage);
        dialog.setCancelable(false);
        dialog.setLayoutFlags("normal_positive");
        dialog.setButtons(getString(R.string.zenvotra_trade_in_error_text_button_no_internet_connection), "", listener);

        dialog.show();
    }

    /**
     * Shows a message in the error dialog; the positive button only dismisses it and the negative
     * callback does nothing.
     */
    private void showErrorMessage(String message){
        CustomAlertDialog.DialogActionListener dismissListener = new CustomAlertDialog.DialogActionListener() {
            @Override
            public void onPositiveClick(CustomAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(CustomAlertDialog dialog) {

            }
        };
        showErrorDialog(dismissListener, message);
    }

    /**
     * Shows a non-cancelable dialog with the failure message. Only the positive callback acts, by
     * dismissing. Any exception while building or showing it is printed and otherwise ignored.
     */
    private void showCannotContinueDialog(String error){
        try{
            CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.setAnimateOnDismiss(true);
            dialog.setTitle("Tidak Dapat Melanjutkan");
            dialog.setMessage(error);
            dialog.setCancelable(false);
            dialog.setLayoutFlags("normal_positive");
            dialog.setButtons("Ok", "Batal",new CustomAlertDialog.DialogActionListener() {
                @Override
                public void onPositiveClick(CustomAlertDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(CustomAlertDialog dialog) {

                }
            });

            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Closes the soft keyboard for the window that owns the given view, passing no extra flags.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sends the review to registerCampaignTradeIn, then turns both responses into the result JSON
     * that is saved and broadcast. The submitting flag drops repeat calls while a request is in
     * flight or after success.
     */
    private void submitTestResult(JSONObject reviewResponse){
        if(submitting){
            return;
        }
        submitting = true;
        TradeInManager.getCurrentInstance().registerCampaignTradeIn(new TradeInManager.ApiCallback() {
            @Override
            public void onFailure(JSONObject error) {
                // Clearing the flag only here lets the user submit again after a failure.
                submitting = false;
                hideLoading();
                try{
                    // If the error has no "message" key, the exception is printed and no dialog
                    // appears.
                    showCannotContinueDialog(error.getString("message"));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                // Device data is stored as a JSON string and parsed below for the model, IMEI,
                // expiry and verification code.
                String data = TradeInManager.getCurrentInstance().getDeviceData();
                JSONObject result = new JSONObject();
                try {
                    JSONObject dataJson = reviewResponse.getJSONObject("data");
                    JSONObject responseData = response.getJSONObject("data");
                    JSONObject base = responseData.getJSONObject("base");
                    JSONArray extendList = responseData.getJSONArray("extends");
                    JSONObject deviceData = new JSONObject(data);

                    String grade = dataJson.getString("grade");
                    int cost = dataJson.getInt("price");

                    // The price list starts with the base campaign entry, priced with the review's
                    // own "price" rather than a value from the response. It then gets one entry
                    // per "extends" item with that item's price. Example: a review price of
                    // 1500000 and two extends give three entries.
                    JSONArray priceList = new JSONArray();
                    JSONObject baseObj = new JSONObject();
                    baseObj.put("code", base.getString("code"));
                    baseObj.put("campaign_id", base.getString("campaignId"));
                    baseObj.put("price", cost);
                    priceList.put(baseObj);

                    for (int i = 0; i < extendList.length(); i++){
                        JSONObject extendObj = new JSONObject();
                        extendObj.put("code", extendList.getJSONObject(i).getString("code"));
                        extendObj.put("campaign_id", extendList.getJSONObject(i).getString("campaignId"));
                        extendObj.put("price", extendList.getJSONObject(i).getInt("price"));
                        priceList.put(extendObj);
                    }

                    result.put("price_results", priceList);
                    result.put("status", 1);
                    result.put("model_id", deviceData.getInt("model_id"));
                    result.put("model", deviceData.getString("model_name"));
                    result.put("brand", deviceData.getString("brand_name"));
                    result.put("storage", deviceData.getString("storage"));
                    result.put("ram", deviceData.getString("ram"));
                    result.put("imei", deviceData.getString("imei"));
                    result.put("grade", grade);
                    // Unix time in seconds: milliseconds divided by 1000.
                    result.put("timestamp", System.currentTimeMillis() / 1000L);
                    result.put("review_details", dataJson.getJSONArray("review_result_details"));
                    result.put("test_expired_at",deviceData.getString("test_expired_at"));
                    result.put("is_eup_event", responseData.getBoolean("isEupCase"));
                    JSONObject priceBreakdown = new JSONObject();
                    priceBreakdown.put("price", responseData.getInt("costPrice"));
                    priceBreakdown.put("promo_price", responseData.getInt("totalSubsidy"));
                    result.put("price_breakdown", priceBreakdown);

                    // The result is stored under the device's verification code before the
                    // broadcast.
                    TradeInManager.getCurrentInstance().saveLaku6Result(deviceData.getString("verification_code"), result.toString());

                } catch (Exception e) {
                    Log.e(logTag, "onFinished: " + e.getMessage());
                    e.printStackTrace();
                }

                // Receivers registered for this action get the result as a string extra. The
                // activity then closes whatever the outcome of the build above.
                Intent syncIntent = new Intent("zenvotra-test-end");
                syncIntent.putExtra("test-result", result.toString());

                LocalBroadcastManager.getInstance(ReviewResultActivity.this).sendBroadcast(syncIntent);

                finish();
            }
        });
    }

    /**
     * Asks the backend for a rereview. On success the flow goes to onOldReviewResult, which closes
     * the socket and ends this screen through a dialog. On failure, the error is shown with no
     * retry action.
     */
    private void requestRereview() {

        TradeInManager.getCurrentInstance().requestRereview(new TradeInManager.ApiCallback() {
            @Override
            public void onFailure(JSONObject error) {
                hideLoading();

                ErrorUtils.showErrorWithRetry(ReviewResultActivity.this, error, null);

                Log.d(logTag, error.toString());
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();

                onOldReviewResult();
            }
        }, true);
    }

    /**
     * Shows the spinner and tells the backend the review is finished. On success it submits the
     * stored reviewData, and the spinner stays up until submitTestResult's callbacks hide it. On
     * failure, the retry action calls this method again.
     */
    private void finishReviewAndSubmit(){

        showLoading();
        TradeInManager.getCurrentInstance().notifyFinishReview(new TradeInManager.ApiCallback() {
            @Override
            public void onFailure(JSONObject error) {
                hideLoading();

                ErrorUtils.showErrorWithRetry(ReviewResultActivity.this, error, () -> finishReviewAndSubmit());

                Log.d(logTag, error.toString());
            }

            @Override
            public void onSuccess(JSONObject response) {
                submitTestResult(reviewData);

            }
        }, true);
    }

    /**
     * Shows the terms in a two-button web dialog. Continue dismisses it and starts
     * finishReviewAndSubmit under a spinner; back only dismisses. The HTML is set after show().
     */
    private void showTermsConfirmDialog(){

        WebViewDialog dialog = new WebViewDialog(ReviewResultActivity.this);
        dialog.setAnimateOnDismiss(true);
        dialog.setCancelable(false);
        dialog.setLayoutFlags("positive_negative");
        dialog.setButtons("Lanjut", "Kembali", new WebViewDialog.WebViewActionListener() {
            @Override
            public void onPositiveClick(WebViewDialog dialog) {
                dialog.dismiss();
                showLoading();
                finishReviewAndSubmit();
            }

            @Override
            public void onNegativeClick(WebViewDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
        if(confirmationMessage != null){
            dialog.setHtmlContent(confirmationMessage);
        }
    }

    /**
     * Disconnects the socket if one exists, then shows a dialog whose button finishes the
     * activity.
     */
    private void onOldReviewResult(){
        if(SocketClient.getInstance() != null){
            SocketClient.getInstance().disconnect();
        }
        ErrorUtils.showErrorDialog(this, "Error", "Old review result cannot do photo upload anymore", "Ok", this::finish);

    }

    /**
     * Fetches the partner terms. On failure nothing happens, so the spinner state is left as it
     * was. On success, an empty "data" string submits directly and any other text opens the terms
     * dialog. Either branch runs on the UI thread.
     */
    private void fetchConfirmationMessage(){
        TradeInManager.getCurrentInstance().fetchPartnerTnc(new TradeInManager.ApiCallback() {
            @Override
            public void onFailure(JSONObject error) {

            }

            @Override
            public void onSuccess(JSONObject response) {
                try{
                    confirmationMessage = response.getString("data");
                    runOnUiThread(() -> {
                        if(confirmationMessage.equals("")){
                            finishReviewAndSubmit();
                        }else{
                            showTermsConfirmDialog();
                        }

                    });
                }catch (Exception ignored){

                }

            }
        });
    }

    /**
     * Does nothing for an empty input. Otherwise it chains checkImeiTac and then populateTestImei
     * with the typed IMEI, keeping the spinner up across both. It records the IMEI as populated,
     * so onClick skips this step next time, then moves on to fetchConfirmationMessage.
     */
    private void verifyImeiAndSubmit() {
        String imei = imeiEditText.getText().toString();
        if(!imei.equals("")){
            showLoading();

            TradeInManager.getCurrentInstance().checkImeiTac(new TradeInManager.ApiCallback() {
                @Override
                public void onFailure(JSONObject error) {
                    hideLoading();
                    // A failed TAC check is reported as a model mismatch, without showing the
                    // server's error.
                    showErrorMessage("Model tidak cocok, silakan coba lagi");

                }

                @Override
                public void onSuccess(JSONObject response) {
                    TradeInManager.getCurrentInstance().populateTestImei(new TradeInManager.ApiCallback() {
                        @Override
                        public void onFailure(JSONObject error) {
                            hideLoading();
                            showErrorMessage("Terjadi kesalahan, silahkan coba lagi");
                        }

                        @Override
                        public void onSuccess(JSONObject response) {
                            hideLoading();
                            TradeInManager.getCurrentInstance().saveAlreadyPopulateImei(true);
                            fetchConfirmationMessage();
                        }
                    }, imei);
                }
            }, imei);
        }

    }

    /**
     * Hands the response to ReviewStatusHandler with one adapter for each outcome, along with
     * initialLoad and the current TradeInManager.
     */
    private void handleReviewData(JSONObject result) {
        ReviewStatusHandler.handleReviewStatus(result, this::showLoadingProgress, this::onOldReviewResultError, initialLoad, this::setInitialLoad, this::onDetailRendered, this::onHideProgress, this::onListenForReviewStatus, this::onTestResultSubmitted, TradeInManager.getCurrentInstance(), this::onReviewDataFailed);
    }

    /**
     * These adapters return Unit.INSTANCE so that plain Java methods fit the Kotlin function types
     * expected by ReviewStatusHandler.
     */
    private Unit setInitialLoad(Boolean flag){
        initialLoad = flag;
        return Unit.INSTANCE;
    }

    private Unit showLoadingProgress(){
        showLoading();
        return Unit.INSTANCE;
    }

    private Unit onOldReviewResultError(){
      onOldReviewResult();
      return Unit.INSTANCE;
    }

    private Unit onDetailRendered(JSONObject res){
        setDetailInfo(res);
        return Unit.INSTANCE;
    }

    private Unit onHideProgress(){
        hideLoading();
        return Unit.INSTANCE;

    }

    private Unit onListenForReviewStatus(){
        listenForReviewStatus();
        return Unit.INSTANCE;
    }

    private Unit onTestResultSubmitted(JSONObject res){
        submitTestResult(res);
        return Unit.INSTANCE;
    }

    /**
     * Retries with loadReviewDataWithDropReason rather than the plain loadReviewData used on
     * create.
     */
    private Unit onReviewDataFailed(JSONObject error){
        ErrorUtils.showErrorWithRetry(this, error, this::loadReviewDataWithDropReason);
        Log.d(logTag, error.toString());
        return Unit.INSTANCE;
    }


    /**
     * Fills the screen from a review response and stores it as reviewData. Values are read inside
     * one try block, so the first missing key leaves the rest at their "-" defaults. Any view
     * already updated keeps its new state.
     */
    private void setDetailInfo(JSONObject result) {

        Partners partner = TradeInManager.getCurrentInstance().getPartner();

        reviewData = result;

        JSONObject review_result_details;

        String data = TradeInManager.getCurrentInstance().getDeviceData();

        String price = "-";
        String modelDisplayName = "-";
        String display = "-";
        String screen = "-";
        String bodyBack = "-";
        String functionalTest = "-";

        boolean canRetry = false;
        boolean hasSecondary = false;
        try {
            // A JSON map kept in a string resource turns the display reason's option text into the
            // label shown to the user.
            String screenGradeString = getString(R.string.zenvotra_screen_grade_json);
            JSONObject screenGrade = new JSONObject(screenGradeString);

            JSONObject reviewResultData = reviewData.getJSONObject("data");
            JSONObject productDetail = new JSONObject(data);
            review_result_details = new JSONObject();

            JSONArray reviewReasons = reviewResultData.getJSONArray("reasons");

            // has_secondary_screen is optional and counts as false when absent.
            if (reviewResultData.has("has_secondary_screen")) {
                hasSecondary = reviewResultData.getBoolean("has_secondary_screen");
            }

            // With a secondary screen, the two fixed labels become secondary-front and back, and a
            // third image view labelled front is added to imageContainer.
            if (hasSecondary) {
                firstImageLabel.setText(getString(R.string.zenvotra_trade_in_review_result_secondary_front_image_text));
                secondImageLabel.setText(getString(R.string.zenvotra_trade_in_review_result_back_image_text));

                secondaryImageView = new CustomImageView(this, getString(R.string.zenvotra_trade_in_review_result_front_image_text));
                imageContainer.addView(secondaryImageView.getView());
            }

            // can_retry is required; if it is missing, the rest of the block is skipped and the
            // rereview button is hidden.
            canRetry = reviewResultData.getBoolean("can_retry");

            if (reviewResultData.has("images")) {
                JSONArray images = reviewResultData.getJSONArray("images");

                // Image slots by index: 0 always goes to the front view. Index 1 goes to the back
                // view, or to the secondary view when there is a secondary screen. Index 2 is used
                // only with a secondary screen and then goes to the back view. Example: with a
                // secondary screen, [a, b, c] puts a in front, b in secondary and c in back;
                // without one, c is skipped.
                for (int i = 0; i < images.length(); i++) {
                    String imageUrl = images.getString(i);

                    if (i == 0) {
                        Glide
                                .with(this)
                                .load(imageUrl)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false lets Glide handle the failure itself;
                                        // the spinner stays visible.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Returning false after hiding the spinner lets Glide
                                        // still place the drawable into the view.
                                        frontImageIndicator.setVisibility(View.GONE);
                                        return false;
                                    }
                                })

                                .into((ImageView) findViewById(R.id.frontImageView));
                    } else if (i == 1) {
                        if(hasSecondary){
                            if(secondaryImageView != null){
                                secondaryImageView.loadImage(imageUrl);
                            }
                            continue;
                        }
                        Glide
                                .with(this)
                                .load(imageUrl)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        backImageIndicator.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into((ImageView) findViewById(R.id.backImageView));
                    }else if(i == 2){
                        if (!hasSecondary){
                            continue;
                        }
                        Glide
                                .with(this)
                                .load(imageUrl)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        backImageIndicator.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into((ImageView) findViewById(R.id.backImageView));
                    }
                }
            }

            // Each reason maps its question_type to its option text, and a later reason with the
            // same type overwrites an earlier one. Only "display" texts are translated through the
            // screen-grade map, and a text missing from that map throws.
            for (int i = 0; i < reviewReasons.length(); i++) {
                String question_type = reviewReasons.getJSONObject(i).getString("question_type");
                JSONObject reason = reviewReasons.getJSONObject(i);
                String optionText = reason.getString("option_text");
                if (question_type.equals("display")) {
                    optionText = screenGrade.getString(optionText);
                }
                review_result_details.put(question_type, optionText);
            }

            price = ErrorUtils.formatPrice(partner, (long)reviewResultData.getInt("price"));

            modelDisplayName = productDetail.getString("model_name") + " " + productDetail.getString("brand_name") +  " " + productDetail.getString("storage");
            // getString throws when a category has no reason, which ends the block with the
            // remaining labels at "-".
            functionalTest = review_result_details.getString("functional_test");
            display = review_result_details.getString("display");

            screen = review_result_details.getString("screen");
            bodyBack = review_result_details.getString("body_back");
            // The promo is price_adjustment plus total_subsidy. Example: cost_price 2000000,
            // price_adjustment -100000 and total_subsidy 300000 give a promo of 200000 and a total
            // of 2200000.
            int totalSubsidy = reviewResultData.getInt("price_adjustment") + reviewResultData.getInt("total_subsidy");

            costPriceText.setText(ErrorUtils.formatPrice(partner, (long) reviewResultData.getInt("cost_price")));

            // Any nonzero sum, including a negative one, shows the promo row.
            if(totalSubsidy != 0){
                promoText.setText(ErrorUtils.formatPrice(partner, (long) totalSubsidy));
                promoContainer.setVisibility(View.VISIBLE);
            }else{
                noPromoContainer.setVisibility(View.VISIBLE);
            }
            int totalPrice = reviewResultData.getInt("cost_price") + totalSubsidy;
            totalPriceText.setText(ErrorUtils.formatPrice(TradeInManager.getCurrentInstance().getPartner(), (long)totalPrice));

        } catch (Exception ex) {
            Log.d(logTag, "setDetailInfo Error " + ex.getMessage() + " " + ex.toString());
        }

        // These run after the catch so that values left at "-" are still written to the views.
        priceText.setText(price);
        modelDisplayNameText.setText(modelDisplayName);
        displayText.setText(display);
        screenText.setText(screen);
        bodyBackText.setText(bodyBack);
        functionalTestText.setText(functionalTest);
        // The rereview button appears only when the review allows a retry and the partner is not
        // the one excluded here. With a secondary screen it also gets its own label.
        if (canRetry && !partner.equals(Partners.Chotot)) {
            rereviewButton.setVisibility(View.VISIBLE);
            if(hasSecondary){
                   rereviewButton.setText(getString(R.string.zenvotra_trade_in_review_result_secondary_re_btn));
            }
        } else {
            rereviewButton.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as loadReviewData but calls getReviewDataDropReason. The socket's "reviewed" event
     * and the retry in onReviewDataFailed use this one.
     */
    private void loadReviewDataWithDropReason() {
        Log.d(logTag, "getReviewData CALLED");
        TradeInManager.getCurrentInstance().getReviewDataDropReason(new TradeInManager.ApiCallback() {
            @Override
            public void onFailure(JSONObject error) {
                // Only the first load owns the spinner, so it is hidden once and initialLoad is
                // cleared. The retry then marks its own attempt as a first load again.
                if (initialLoad)
                    hideLoading();
                initialLoad = false;
                ErrorUtils.showErrorWithRetry(ReviewResultActivity.this, error, () -> {
                    initialLoad = true;
                    loadReviewDataWithDropReason();
                });
                Log.d(logTag, error.toString());
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.d(logTag, "getReviewData FINISHED");
                handleReviewData(response);
            }
        });
    }

    /**
     * Initial load used by onCreate. Its failure retry calls this same method after setting
     * initialLoad back to true.
     */
    private void loadReviewData() {
        Log.d(logTag, "getReviewDataWithReason CALLED");
        TradeInManager.getCurrentInstance().getReviewData(new TradeInManager.ApiCallback() {
            @Override
            public void onFailure(JSONObject error) {
                if (initialLoad)
                    hideLoading();
                initialLoad = false;
                ErrorUtils.showErrorWithRetry(ReviewResultActivity.this, error, () -> {
                    initialLoad = true;
                    loadReviewData();
                });
                Log.d(logTag, error.toString());
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.d(logTag, "getReviewDataWithReason FINISHED");
                handleReviewData(response);
            }
        });
    }

    /**
     * Attaches a listener that acts only on review-status events, reloading the review when the
     * status is "reviewed". The connection is opened after the listener is attached.
     */
    private void listenForReviewStatus() {
        SocketClient.getInstance().attach(new SocketClient.SocketListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onShuffleCode(String code) {
            }

            @Override
            public void onCodeScanned() {
            }

            @Override
            public void onPhotoStep(String step) {
            }

            @Override
            public void onReviewStatus(String status) {
                if (status.equals("reviewed")) {
                    loadReviewDataWithDropReason();
                }
            }
        });
        SocketClient.getInstance().connect();
    }

    /**
     * Next runs IMEI verification only on API level Q or above, and only when no IMEI is saved or
     * populated yet; otherwise it goes straight to the terms. Rereview shows the spinner before
     * the request. The back arrow uses the same tracked exit as the system back button.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnNext) {
            if (!TradeInManager.getCurrentInstance().isAlreadySaveImei() && !TradeInManager.getCurrentInstance().isAlreadyPopulateImei() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                hideKeyboard(view);
                verifyImeiAndSubmit();
            }else{
                fetchConfirmationMessage();
            }
        } else if (view.getId() == R.id.btnRereview) {
            showLoading();
            requestRereview();
        } else if (view.getId() == R.id.top_custom_back_button) {
            trackEventAndFinish(getString(R.string.zenvotra_trade_in_review_result_title), "click back");
        }
    }

    /**
     * The layout must be set before init looks up views. The spinner is shown before the first
     * fetch because the failure path hides it when initialLoad is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_result);
        init();

        if (initialLoad) {
            showLoading();
        }

        loadReviewData();


    }

    /**
     * Replaces the default back handling with a tracked event before finishing.
     */
    @Override
    public void onBackPressed() {
        trackEventAndFinish(getString(R.string.zenvotra_trade_in_review_result_title), "click back");
    }

    @Override
    protected void onDestroy() {
        // Closes any socket connection opened by listenForReviewStatus before the activity is
        // destroyed.
        if (SocketClient.getInstance() != null) {
            SocketClient.getInstance().disconnect();
        }

        super.onDestroy();
    }
}
