/*
 * Runs a vibration test: the phone buzzes a random one to three times, and the user picks the
 * matching answer. onCreate sets up the views from intent extras and starts the first run.
 * startTest picks the count, and vibrate plays it as a waveform built by repeatPattern. A right
 * answer shows the result layout and finishes as passed a second later. A wrong answer or the skip
 * button finishes as failed, and a confirmed exit also finishes as failed but adds a stop_testing
 * flag. Every path returns RESULT_OK with the outcome in the "result" extra.
 */
package com.zenvotra.tradeinsdk.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvotra.tradeinsdk.api.TradeInManager;

import sdk.tradein.core.Ids;
import sdk.tradein.core.Layouts;
import sdk.tradein.core.Strings;
import sdk.tradein.core.Styles;

import zenvotra.sdk.coresdk.CustomAlertDialog;

public class VibrateTestActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Number of buzzes in the current run, from 1 to 3, which is compared with the number of the
     * chosen answer.
     */
    private int correctAnswer = 0;
    /**
     * Stops startTest from starting a run while this is set; vibrate clears it as soon as the
     * vibrator call returns.
     */
    private boolean vibrating = false;
    private LinearLayout resultLayout;
    private LinearLayout questionLayout;

    private void onAnswerSelected(int selected){
        if(selected == this.correctAnswer){
            //wait for animation
            this.questionLayout.setVisibility(View.INVISIBLE);
            // With the question hidden, the result layout appears after 200 ms, and the pass is
            // returned 1 second after that.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    resultLayout.setVisibility(View.VISIBLE);
                    finishAfter(true, 1000);
                }
            }, 200);
        } else{
            // A wrong answer fails at once.
            this.finishWithResult(false);
        }
    }

    private long[] repeatPattern(long[] pattern, int repeat){
        // Requires repeat of at least 1. Each copy after the first swaps its leading 0 ms wait for
        // a 500 ms pause, so {0, 500} with repeat 3 gives {0, 500, 500, 500, 500, 500}: three 500
        // ms buzzes with 500 ms gaps.
        long[] combined = new long[pattern.length * repeat];
        System.arraycopy(pattern,0,combined,0,pattern.length);

        for(int i = 1; i < repeat; i++){
            combined[pattern.length * i] = 500;  //pause before repeat
            System.arraycopy(pattern,1,combined,pattern.length*i + 1, pattern.length - 1);
        }

        return  combined;
    }

    private int randomInt(int min, int max){
        // The value lies from min up to but not including max after truncation, so randomInt(1, 4)
        // yields 1, 2 or 3.
        double r = Math.random() * (double) (max - min) + (double) min;
        return (int) r;
    }

    private void finishWithStop(){
        Intent result = new Intent();
        result.putExtra("result","fail");
        // Unlike finishWithResult, this also sets stop_testing to true alongside the fail result.
        result.putExtra("stop_testing",true);
        setResult(RESULT_OK, result);
        this.finish();
    }

    private void vibrate(int times){
        long[] pattern = new long[]{0, 500};
        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // A repeat index of -1 plays the waveform once. API 26 and up takes it as a
                // VibrationEffect, while older versions use the long array overload.
                v.vibrate(VibrationEffect.createWaveform(repeatPattern(pattern,times), -1));
            } else{
                v.vibrate(repeatPattern(pattern, times),-1);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        this.vibrating = false;
    }

    private void finishWithResult(boolean success){
        Intent result = new Intent();
        result.putExtra("result",success ? "passed" : "fail");
        setResult(RESULT_OK, result);
        this.finish();
    }

    private void finishAfter(boolean success, int delay){
        // A delay of 0 finishes at once; any other delay posts the finish to the main looper.
        if(delay == 0){
            finishWithResult(success);
        } else{
            new android.os.Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            finishWithResult(success);
                        }
                    },
                    delay);
        }

    }

    private void confirmExit(){
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitle("Yakin keluar Tes Fungsi?");
        alertDialog.setMessage("Sayang lho sudah sampai sini. Jika keluar, kamu harus ikuti proses dari awal.");
        alertDialog.setCancelable(false);
        alertDialog.setLayoutFlags("positive_negative");
        alertDialog.setButtons("Keluar", "Nggak Deh", new CustomAlertDialog.DialogActionListener() {
            @Override
            public void onNegativeClick(CustomAlertDialog alertDialog) {
                alertDialog.dismiss();
            }

            @Override
            public void onPositiveClick(CustomAlertDialog alertDialog) {
                alertDialog.dismiss();
                // Confirming sends a local broadcast with page, action and empty value extras,
                // then finishes with the stop flag. The other button only closes the dialog.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("zenvotra-gtm").putExtra("page", "cek fungsi trade in").putExtra("action", "click back").putExtra("value", ""));
                finishWithStop();
            }
        });
        alertDialog.show();
    }

    private void startTest(){
        if(!this.vibrating){
            this.vibrating = true;
            this.correctAnswer = this.randomInt(1, 4);
            this.vibrate(this.correctAnswer);
        }
    }

    public void onAnswer(View view){
        // Each id is checked separately. The three answer ids map to 1, 2 and 3, and the replay
        // button starts a new run with a fresh random count.
        if (view.getId() == Ids.answer_one){
            this.onAnswerSelected(1);
        }
        if (view.getId() == Ids.answer_two){
            this.onAnswerSelected(2);
        }
        if (view.getId() == Ids.answer_three){
            this.onAnswerSelected(3);
        }
        if (view.getId() == Ids.replay_button) {
            this.startTest();
        }
    }

    public void onBackPressed(){
        // Back asks for confirmation instead of closing the screen.
        this.confirmExit();
    }

    public void onClick(View v){
        if (v.getId() == Ids.skip_button){
            // Skipping fails without the stop flag.
            this.finishWithResult(false);
        }
        if (v.getId() == Ids.back_button) {
            this.confirmExit();
        }
    }

    private void setupViews() {

        Intent intent = this.getIntent();

        // Both extras use keys from TestingActivity. Without them the screen treats itself as not
        // retrying, with progress 0.
        boolean isRetrying = intent.getBooleanExtra(TestingActivity.retryTypeKey, false);
        final int progress = intent.getIntExtra(TestingActivity.progressCurrentTestKey, 0);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        TextView titleTextView = findViewById(Ids.title_text);
        titleTextView.setText(this.getString(Strings.vibrate_test_title));

        final ProgressBar progressBar = findViewById(Ids.progress_bar);
        // On API 24 and up the progress is animated after 200 ms; earlier versions set it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress, true);
                        }
                    },
                    200);
        } else {
            progressBar.setProgress(progress);
        }

        // A retry hides the progress bar, and the subtitle is removed below.
        progressBar.setVisibility(isRetrying ? View.INVISIBLE : View.VISIBLE);

        TextView subTitleTextView = findViewById(Ids.subtitle_text);
        if (isRetrying) {
            subTitleTextView.setVisibility(View.GONE);
        }

        TextView skipButton = findViewById(Ids.skip_button);
        skipButton.setOnClickListener( this);

        this.resultLayout = this.findViewById(Ids.result_layout);
        this.questionLayout = this.findViewById(Ids.question_layout);

        //back button
        ImageView backButton = findViewById(Ids.back_button);
        backButton.setOnClickListener(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TradeInManager.getInstance(this);
        this.setTheme(Styles.sdk_theme);
        setContentView(Layouts.activity_vibrate_test);
        this.setupViews();
        // The first run starts as soon as the screen is created.
        this.startTest();
    }
}
