/*
 * Runs the first screen of a trade-in flow. It sets up the diagnostic and core SDK objects, reads
 * optional campaign tags from the launching intent, and passes control to a campaign router, along
 * with callbacks for reloading tests, replacing the tags, re-running verification and showing
 * errors. Verification asks the server for a switch-flow result and branches on its status. It can
 * run device diagnostics, open a final offer screen, request a re-review before a QR step, or
 * broadcast a finished result and close. Diagnostic outcomes come back through a launcher
 * registered when the activity is built. They are merged into the stored device data JSON and
 * registered with the server, after which the activity restarts itself. campaignTags is the state
 * shared by the router callbacks and verifyCampaign.
 */
package com.zenvotra.tradeinsdk.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvotra.tradeinsdk.R;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.constant.Partners;
import com.zenvotra.tradeinsdk.model.CheckResult;
import com.zenvotra.tradeinsdk.model.DeviceModel;
import com.zenvotra.tradeinsdk.network.ErrorUtils;
import com.zenvotra.tradeinsdk.util.TradeInUtil;
import com.zenvotra.tradeinsdk.util.routing.TradeInFlowRouter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import zenvotra.sdk.coresdk.basecomponent.ExtensionsFunctionKt;
import zenvotra.sdk.coresdk.publicapi.api.FunctionTestUtils.UtilsService;
import zenvotra.sdk.coresdk.publicapi.api.Laku6CoreApiSdk;
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams;
import zenvotra.sdk.coresdk.publicapi.uisdk.DiagnosticUiSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitialActivity extends TradeInBaseActivity {

  /**
   * Taken from coreApiSdk in initSdks; buildTestList uses it for the fold-phone and camera checks,
   * so it is null until initSdks has run.
   */
  private UtilsService utilsService;
  private Laku6CoreApiSdk coreApiSdk;
  /**
   * Starts empty and is replaced either by the CAMPAIGN_TAGS extra in onCreate or by the router
   * through setCampaignTags.
   */
  String campaignTags = "";
  private DiagnosticUiSdk diagnosticUiSdk;

  /**
   * Builds both SDK objects. The core SDK gets the partner's core style and a language code
   * derived from the same partner.
   */
  void initSdks(){
    diagnosticUiSdk = new DiagnosticUiSdk(this);
    Partners partner = TradeInManager.getInstance(this).getPartner();
    String flowLanguage = ErrorUtils.getLanguageCode(partner);
    coreApiSdk = new Laku6CoreApiSdk(this, this, false,
      partner.getCoreStyle(), true, flowLanguage);
    this.utilsService = coreApiSdk.utilsService;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before startFlow, because the test paths reached from the router need
    // diagnosticUiSdk and utilsService.
    initSdks();

    setContentView(R.layout.activity_initial);
    setupToolbar();

    if (getIntent().hasExtra("CAMPAIGN_TAGS")) {
      this.campaignTags = getIntent().getStringExtra("CAMPAIGN_TAGS");
    }

    // Runs last, so the router receives campaignTags after the intent extra has been applied.
    startFlow();
  }

  /**
   * Returns Unit so it can be handed to the router as a Kotlin-style callback; the router can
   * replace the tags that verifyCampaign sends.
   */
  private Unit setCampaignTags(String arg) {
    this.campaignTags = arg;
    return Unit.INSTANCE;
  }

  /**
   * Adapts the router's Function0 retry into the callback ErrorUtils expects by passing
   * onRetry::invoke.
   */
  private Unit showErrorDialog(String title, String message, String buttonText, Function0<Unit> onRetry) {
    ErrorUtils.showErrorDialog(this, title, message, buttonText, onRetry::invoke);
    return Unit.INSTANCE;
  }

  private Unit handleBackClick() {
    TradeInUtil.handleBackClick(this);
    return Unit.INSTANCE;
  }

  private void openQrTokenShuffle() {
    TradeInFlowRouter.startQrTokenShuffle(this, TradeInManager.getCurrentInstance(), this::showErrorDialog);
  }

  /**
   * Built in a field initializer, so it exists before onCreate and before any startTests call. The
   * plain result is dropped; back presses and diagnostic results go to the two other handlers.
   */
  ActivityResultLauncher<Intent> resultLauncher = TradeInUtil.registerForResult(
    this,
    InitialActivity::ignoreResult, // the plain activity result is ignored
    this::handleBackClick, // handle back-press
    this::handleDiagnosticResult // handle diagnostic result
  );

  /**
   * The diagnostic UI reports back through resultLauncher, which ends in handleDiagnosticResult.
   */
  void startTests(ArrayList<BaseTestParams> deviceList) {
    diagnosticUiSdk.startFunctionListTest(resultLauncher, deviceList);
  }

  private static Unit ignoreResult(ActivityResult activityResult) {
    return Unit.INSTANCE;
  }

  /**
   * Merges the test outcome into the saved device data and stores it under the deviceData
   * preference key. It then checks the model id and registers the merged data with the server. On
   * success the activity restarts; on failure a retry dialog re-runs this method with the same
   * arguments.
   */
  private void submitTestResult(JSONArray testSteps, boolean allTestPassed) {
    SharedPreferences prefs = TradeInManager.getPrefs();

    SharedPreferences.Editor editor = prefs.edit();
    String oldData = "";
    JSONObject deviceData = null;

    try {
      oldData = TradeInManager.getCurrentInstance().getDeviceData();
      Log.d(getClass().getName(), "Hi!" + oldData);
      // An empty stored string starts a fresh JSON object; any other value is parsed, and a parse
      // error leaves deviceData null.
      if (!Objects.equals(oldData, "")) {
        deviceData = new JSONObject(oldData);
      } else {
        deviceData = new JSONObject();
      }
      deviceData.put("test_steps", testSteps);
      deviceData.put("all_test_passed", allTestPassed);


      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      Calendar c = Calendar.getInstance();
      c.setTime(new Date());
      // The expiry is seven days after now, formatted as yyyy-MM-dd. For a run on the 28th of a
      // 30-day month, Calendar rolls it to the 5th of the next month.
      c.add(Calendar.DATE, 7);

      Log.d(getClass().getName(), "Expired At :"+simpleDateFormat.format(c.getTime()));

      deviceData.put("test_expired_at", simpleDateFormat.format(c.getTime()));
      editor.putString("deviceData", deviceData.toString());
      editor.apply();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A null object and a missing model_id both end with the fixed message, because getInt throws
    // on a missing key and the catch shows it. Only an explicit -1 uses the partner's
    // cannot-continue text.
    try {
      if (deviceData == null) {
        TradeInUtil.showErrorDialog(this, "Tidak dapat melanjutkan tukar tambah");
        return;
      }
      int modelId = deviceData.getInt("model_id");
      if (modelId == -1) {
        TradeInUtil.showErrorDialog(this, TradeInManager.getCurrentInstance().getErrorCannotContinueText());
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
      TradeInUtil.showErrorDialog(this, "Tidak dapat melanjutkan tukar tambah");
      return;
    }

    Log.d(getClass().getName(), deviceData.toString());
    showLoading();
    // The merged deviceData is the request body; loading stays visible until a callback runs.
    TradeInManager.getCurrentInstance().registerWithBypass(new TradeInManager.ApiCallback() {

      // Re-enters the outer method, which re-reads the stored data and rewrites the test fields
      // before submitting again.
      private void retrySubmit(JSONArray testSteps, boolean allTestPassed) {
        submitTestResult(testSteps, allTestPassed);
      }

      @Override
      public void onSuccess(JSONObject result) {
        TradeInManager.getCurrentInstance().saveAllTestPassed(allTestPassed);

        // finish runs before startActivity, and a fresh instance repeats onCreate and campaign
        // routing. The new intent has no CAMPAIGN_TAGS extra, so its tags start empty unless the
        // router sets them.
        Intent restart = new Intent(InitialActivity.this, InitialActivity.class);
        finish();
        startActivity(restart);
      }

      @Override
      public void onFailure(JSONObject error) {
        hideLoading();

        ErrorUtils.showErrorWithRetry(InitialActivity.this, error, () -> {
          retrySubmit(testSteps, allTestPassed);
        });
        Log.d(this.getClass().getName(), error.toString());
      }
    }, deviceData);


  }

  /**
   * allTestPassed is true only when isHaveFail reports no failure in the returned list. The list
   * is converted to DeviceModel entries and then to test steps before submitting. A missing or
   * empty list shows a dialog and submits nothing.
   */
  private Unit handleDiagnosticResult(Intent intent) {
    ArrayList functionalList = intent.getParcelableArrayListExtra(DiagnosticUiSdk.getDIAGNOSTIC_UISDK_RESULT());
    if (functionalList != null && !functionalList.isEmpty()) {
      boolean allTestPassed = !ExtensionsFunctionKt.isHaveFail(functionalList);

      submitTestResult(TradeInUtil.generateTestStepsResult(new ArrayList<DeviceModel>(TradeInUtil.toDeviceModelList((List) functionalList))), allTestPassed);
    } else {
      TradeInUtil.showErrorDialog(this, "Diagnostic Result Got Empty");
    }
    return Unit.INSTANCE;
  }

  /**
   * Unit wrapper so the router can re-run campaign verification.
   */
  private Unit restartFlow() {
    verifyCampaign();
    return Unit.INSTANCE;
  }

  /**
   * Unit wrapper so the router can request the test list again.
   */
  private Unit reloadTestList() {
    fetchTestList();
    return Unit.INSTANCE;
  }

  private void startFlow() {
    TradeInFlowRouter.routeCampaignFlow(
      TradeInManager.getCurrentInstance(),
      this::reloadTestList,
      this,
      this.campaignTags,
      this::setCampaignTags,
      this::restartFlow,
      this::showErrorDialog
    );
  }

  /**
   * Asks for app info for the current model id and starts diagnostics with either the server's
   * test list or a locally built one. The failure dialog's Ok button calls this method again.
   */
  private void fetchTestList() {
    showLoading();
    final Context context = this;
    TradeInManager.getCurrentInstance().getAppInfo(TradeInManager.getCurrentInstance().getModelId(), new TradeInManager.ApiCallback() {

      @Override
      public void onFailure(JSONObject error) {
        hideLoading();
        // Used only when the error has no readable message field.
        String msg = String.format(Locale.getDefault(), getString(R.string.zenvotra_trade_in_error_text_formatted), "App Info");
        try {
          msg = error.getString("message");
        } catch (JSONException e) {
          e.printStackTrace();
        }

        ErrorUtils.showErrorDialog(InitialActivity.this, "Error", msg, "Ok", () -> {
          retryFetch();
        });
      }

      private void retryFetch() {

        fetchTestList();
      }

      @Override
      public void onSuccess(JSONObject result) {
        hideLoading();
        try {
          // Falls through to buildTestList when the key is missing, the array is empty, or any
          // JSONException is thrown, including a missing data object.
          if (result.getJSONObject("data").has("functionalTestList")) {
            JSONArray functionalArr = result.getJSONObject("data").getJSONArray("functionalTestList");
            if (functionalArr.length() > 0) {
              ArrayList<DeviceModel> testList = new ArrayList<>();
              // Keeps the server's order and takes the first DeviceModel whose id matches each
              // entry; unmatched ids are skipped. For example, back_camera, an unknown id and
              // secondary_screen give two tests and record the secondary-screen flag.
              for (int i = 0; i < functionalArr.length(); i++) {
                for (DeviceModel deviceModel : DeviceModel.getDeviceList()) {
                  if (functionalArr.getString(i).equals(deviceModel.id)) {
                    testList.add(deviceModel);
                    if (deviceModel.id.equals("secondary_screen")) {
                      TradeInManager.getCurrentInstance().saveSecondaryScreen(true);
                    }
                    break;
                  }
                }
              }
              startTests(TradeInUtil.toCoreListFormat(testList, context));
              return;
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        startTests(buildTestList());
      }
    });
  }

  /**
   * Works on a new list, so removals leave the list from DeviceModel.getDeviceList unchanged. The
   * secondary-screen flag is saved on both branches, so it always matches what was kept.
   */
  ArrayList<BaseTestParams> buildTestList() {
    ArrayList<DeviceModel> fullFunctions = new ArrayList<>(DeviceModel.getDeviceList());
    boolean secondaryScreen = this.utilsService.isFoldPhone();
    if (!secondaryScreen) {
      TradeInUtil.removeDeviceById(fullFunctions, "secondary_screen");
      TradeInManager.getCurrentInstance().saveSecondaryScreen(false);
    } else {
      TradeInManager.getCurrentInstance().saveSecondaryScreen(true);
    }

    // Both camera tests are dropped when either camera is missing, not only the missing one.
    if (!this.utilsService.isHaveFrontCamera() || !this.utilsService.isHaveBackCamera()) {
      TradeInUtil.removeDeviceById(fullFunctions, "front_camera");
      TradeInUtil.removeDeviceById(fullFunctions, "back_camera");
    }

    return TradeInUtil.toCoreListFormat(fullFunctions, this);
  }

  /**
   * Posts the QR step to the UI thread so the re-review callbacks can call it whatever thread they
   * run on.
   */
  private void openQrTokenShuffleOnUi() {
    runOnUiThread(this::openQrTokenShuffle);
  }

  /**
   * Branches on the stored switch-flow result. PlaceholderActivity is the default target and means
   * run diagnostics: a null result, an expired result and any unmatched status all end in
   * fetchTestList. The asynchronous branches set finishInitial to false so their callbacks decide
   * what happens next.
   */
  private void routeToNextStep() {
    boolean finishInitial = true;
    Intent moveTo = new Intent(this, PlaceholderActivity.class);
    CheckResult cr = TradeInManager.getCurrentInstance().getSwitchFlow();
    if (cr != null) {
      // An expired result clears both codes and the all-tests-passed flag, then falls through to
      // the diagnostics default.
      if (cr.isExpired()) {
        TradeInManager.getCurrentInstance().saveUniqueCode("");
        TradeInManager.getCurrentInstance().saveVerificationCode("");
        TradeInManager.getCurrentInstance().saveAllTestPassed(false);
      } else {
        if (cr.getStatus().equals("waiting_for_photo")) {
          finishInitial = false;
          // The QR step opens whether or not the re-review request succeeds.
          TradeInManager.getCurrentInstance().requestRereviewDefault(new TradeInManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
              openQrTokenShuffleOnUi();
            }

            @Override
            public void onFailure(JSONObject error) {
              openQrTokenShuffleOnUi();
            }
          });
        } else if (cr.getStatus().equals("waiting_user_confirmation")) {
          // Only the courier assessment type continues to the final offer screen.
          if (TradeInManager.getCurrentInstance().getAssessmentType().equals("courier")) {
            moveTo = new Intent(this, FinalOfferActivity.class);
          } else {
            // The error dialog is shown and routing stops here; its Ok button closes the screen.
            ErrorUtils.showErrorDialog(InitialActivity.this, "Error", "Mismatch assessment type", "Ok", this::finish);
            return;
          }
          finishInitial = true;
        } else if (cr.getStatus().equals("reviewed")) {
          finishInitial = false;
          // On success, builds the final result from the check result, the saved device data and
          // the registration response, saves it, broadcasts it and closes.
          TradeInManager.getCurrentInstance().registerCampaignTradeIn(new TradeInManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {

              String testResult = TradeInManager.getCurrentInstance().getDeviceData();
              List<CheckResult.ResultDetail> detailList = cr.getResultDetails();
              if (detailList != null) {
                JSONArray reviewJa = new JSONArray();
                for (CheckResult.ResultDetail detail :
                  detailList) {
                  reviewJa.put(String.format(Locale.getDefault(), "%s: %s", ErrorUtils.toTitleCase(detail.getQuestionType()), detail.getOptionText()));
                }
                JSONObject object = new JSONObject();
                try {
                  JSONObject savedTest = new JSONObject(testResult);
                  JSONObject data = result.getJSONObject("data");
                  JSONObject base = data.getJSONObject("base");
                  JSONArray extend = data.getJSONArray("extends");
                  String grade = cr.getGrade();
                  long cleanPrice = cr.getPrice();
                  JSONArray productResult = new JSONArray();
                  JSONObject core = new JSONObject();
                  // The base entry uses the check result's price, and each extends entry keeps its
                  // own price. A base plus two extends gives three price_results entries.
                  core.put("code", base.getString("code"));
                  core.put("campaign_id", base.getString("campaignId"));
                  core.put("price", cleanPrice);
                  productResult.put(core);
                  for (int i = 0; i < extend.length(); i++) {
                    JSONObject additionalCondition = new JSONObject();
                    additionalCondition.put("code", extend.getJSONObject(i).getString("code"));
                    additionalCondition.put("campaign_id", extend.getJSONObject(i).getString("campaignId"));
                    additionalCondition.put("price", extend.getJSONObject(i).getInt("price"));
                    productResult.put(additionalCondition);
                  }

                  object.put("price_results", productResult);
                  object.put("trade_in_unique_code", savedTest.getString("verification_code"));
                  object.put("status", 1);
                  object.put("model_id", savedTest.getInt("model_id"));
                  object.put("model", savedTest.getString("model_name"));
                  object.put("brand", savedTest.getString("brand_name"));
                  object.put("storage", savedTest.getString("storage"));
                  object.put("ram", savedTest.getString("ram"));
                  object.put("imei", savedTest.getString("imei"));
                  object.put("grade", grade);
                  // Seconds since the epoch, not milliseconds.
                  object.put("timestamp", System.currentTimeMillis() / 1000);
                  object.put("review_details", reviewJa);
                  String expiredAt = savedTest.getString("test_expired_at");
                  object.put("test_expired_at", expiredAt);


                  object.put("is_eup_event", data.getBoolean("isEupCase"));
                  JSONObject breakdown = new JSONObject();
                  breakdown.put("price",data.getInt("costPrice"));
                  breakdown.put("promo_price",data.getInt("totalSubsidy"));
                  object.put("price_breakdown",breakdown);

                  // Any missing key throws before this save, and the catch leaves object partly
                  // filled. The broadcast below still sends whatever was filled.
                  TradeInManager.getCurrentInstance().saveLaku6Result(savedTest.getString("verification_code"), object.toString());
                } catch (Exception e) {
                  e.printStackTrace();
                }
                hideLoading();
                // Delivered only inside this app through LocalBroadcastManager; the result JSON
                // travels as a string under test-result.
                Intent finishNow = new Intent("zenvotra-test-end");
                finishNow.putExtra("test-result", object.toString());
                LocalBroadcastManager.getInstance(InitialActivity.this).sendBroadcast(finishNow);
                finish();
              }
            }

            @Override
            public void onFailure(JSONObject error) {
              hideLoading();
              // Uses the server's message when present; if reading it throws, the generic error
              // text is shown instead. Either dialog closes the screen on OK.
              try {
                ErrorUtils.showErrorDialog(
                  InitialActivity.this,
                  getString(R.string.zenvotra_trade_in_cannot_continue),
                  error.getString("message"),
                  "OK",
                  InitialActivity.this::finish);
              } catch (Exception e) {
                e.printStackTrace();
                ErrorUtils.showErrorDialog(
                  InitialActivity.this,
                  getString(R.string.zenvotra_trade_in_cannot_continue),
                  getString(R.string.zenvotra_trade_in_error_text),
                  "OK",
                  InitialActivity.this::finish);
              }
            }
          });
        }
      }
    }
    if (finishInitial) {
      // The placeholder target is a marker for running diagnostics here rather than an activity to
      // launch.
      if (moveTo.getComponent().getClassName().equals(PlaceholderActivity.class.getName())) {
        fetchTestList();
      } else {
        startActivity(moveTo);
        finish();
      }
    }
  }

  /**
   * Resolves the mapping for the current tags before requesting the switch flow.
   */
  private void verifyCampaign() {
    showLoading();
    TradeInManager.getCurrentInstance().resolveMappingFlow(this.campaignTags);
    boolean callOk = TradeInManager.getCurrentInstance().requestSwitchFlow(campaignTags, new TradeInManager.ApiCallback() {

      @Override
      public void onSuccess(JSONObject result) {
        routeToNextStep();
      }

      @Override
      public void onFailure(JSONObject error) {
        hideLoading();
        String msg = getString(R.string.zenvotra_trade_in_error_text_data);
        if (error != null) {
          try {
            msg = error.getString("message");
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        final InitialActivity thisActivity = InitialActivity.this;
        ErrorUtils.showErrorDialog(InitialActivity.this, "Error", msg, "OK", () -> {
          retryVerify(thisActivity);
        });
      }
    });
    // When requestSwitchFlow reports that no call was made, routing runs at once on whatever
    // switch flow is already stored.
    if (!callOk) {
      routeToNextStep();
    }
  }

  /**
   * Static helper that the retry lambda calls on the captured activity, so the retry re-runs the
   * whole verification.
   */
  private static void retryVerify(InitialActivity thisActivity) {
    thisActivity.verifyCampaign();
  }

  private void setupToolbar() {
    initActionBarOverlay();
    ImageView backButton = findViewById(R.id.top_custom_back_button);
    backButton.setVisibility(View.VISIBLE);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Passes the screen title and a click-back label to trackEventAndFinish.
        trackEventAndFinish(getString(R.string.zenvotra_trade_in_initial_title), "click back");
      }
    });

    ProgressBar progressBar = findViewById(R.id.top_progress_bar);
    // This is the first step of the flow, so the progress bar starts at zero.
    progressBar.setProgress(0);
    TextView titleView = findViewById(R.id.top_custom_title);
    titleView.setText(getString(R.string.zenvotra_trade_in_initial_title));
  }
}
