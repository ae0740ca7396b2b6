/*
 * Runs a full-screen touch test: the screen is tiled with a grid of icons, and the user must touch
 * every one. onCreate sizes the grid from the display's size and density, fills a GameItemAdapter
 * and shows a start dialog whose start button arms a 2 second delay timer. Every touch is caught
 * in dispatchTouchEvent, which marks the icon under the finger, cancels both timers and re-arms
 * the delay. After 2 seconds without a touch, a visible 5 second game timer starts, and if it runs
 * out the test fails. Touching all icons passes. Handler runnables keep the system bars hidden.
 */
package com.zenvotra.tradeinsdk.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sdk.tradein.core.Drawables;
import sdk.tradein.core.Ids;
import sdk.tradein.core.Layouts;
import sdk.tradein.core.Strings;
import sdk.tradein.core.Styles;

import zenvotra.sdk.coresdk.CustomAlertDialog;
import zenvotra.sdk.coresdk.GameItemAdapter;

public class ScreenGameActivity extends AppCompatActivity {
    /**
     * Created in the instance initializer, so it is bound to the looper of the thread that
     * constructs the activity, and the bar-hiding runnables run there.
     */
    private final Handler handler;
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @SuppressLint({"InlinedApi"})
        @Override
        public void run() {
            // On API 19 and above (and below 16) the decor flags hide the system bars in immersive
            // mode; API 16 to 18 hides them without it, and each touch hides them again.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ScreenGameActivity.this.getWindow().getDecorView().setSystemUiVisibility(4871);
            } else {
                ScreenGameActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    };
    private final Runnable showActionBarRunnable = new Runnable() {
        public void run() {
            ActionBar actionBar = ScreenGameActivity.this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };
    /**
     * Set once every icon is touched. From then on dispatchTouchEvent swallows all touches, so
     * finishGame is not reached a second time through touch.
     */
    private boolean allTouched = false;
    private final Runnable hideBarsRunnable = new Runnable() {
        public void run() {
            ScreenGameActivity.this.hideBars();
        }
    };
    private RecyclerView iconRecycler;
    private boolean hideBarsPending = false;
    /**
     * Both timers are null whenever no countdown runs; the cancel methods set them back to null,
     * so a second cancel does nothing.
     */
    private CountDownTimer gameTimer = null;
    private CountDownTimer delayTimer = null;
    private CardView timerCard;
    private ProgressBar timerProgress;
    private TextView timerText;

    {
        this.handler = new Handler();
    }

    private void cancelGameTimer() {
        if (this.gameTimer != null) {
            this.gameTimer.cancel();
            this.gameTimer = null;
            // The countdown card is hidden only when a game timer was actually running.
            timerCard.setVisibility(View.GONE);
        }
    }

    private void scheduleHideBars(int delay) {
        // Removing the pending post first makes repeated calls from onCreate, onPostCreate and
        // onResume collapse into one hide after the latest delay.
        this.handler.removeCallbacks(this.hideBarsRunnable);
        this.handler.postDelayed(this.hideBarsRunnable, delay);
    }

    private void hideBars() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        this.hideBarsPending = false;
        this.handler.removeCallbacks(this.showActionBarRunnable);
        // The action bar hides at once, while the system UI flags follow 500 ms later through
        // hideSystemUiRunnable.
        this.handler.postDelayed(this.hideSystemUiRunnable, 500);
    }

    private boolean allIconsTouched() {

        //check all items
        int count = this.iconRecycler.getChildCount();

        // Walks adapter positions from 0 up to the current child count and counts holders whose
        // info text is tagged "Touched"; the test is complete only when that count equals the
        // child count.
        int touchedCount = 0;
        for (int t = 0; t < count; ++t) {
            GameItemAdapter.GameItemViewHolder holder = (GameItemAdapter.GameItemViewHolder) this.iconRecycler.findViewHolderForAdapterPosition(t);

            Object tag = holder.getInfoText().getTag();

            if (tag.equals("Touched")) {
                touchedCount += 1;
            }
        }

        if (touchedCount == count) {
            this.allTouched = true;
            return true;
        }

        return false;
    }

    private void finishGame(boolean withSuccess) {
        cancelGameTimer();
        cancelDelayTimer();

        Intent result = new Intent();
        // The activity always returns RESULT_OK; pass or fail travels only in the "result" extra,
        // as "passed" or "fail".
        result.putExtra("result", withSuccess ? "passed" : "fail");
        setResult(RESULT_OK, result);
        finish();
    }

    private void updateTimer(int ms_left) {
        // A value like 4370 ms gives 5, shown as "00:00:05"; the fixed "0" prefix only suits
        // values below 10 seconds.
        int secondsLeft  = (int) Math.ceil(ms_left / 1000.0);
        timerText.setText("00:00:0" + secondsLeft);
        // The progress bar's max is set to 5000 in onCreate, so the milliseconds left map straight
        // onto it.
        timerProgress.setProgress(ms_left);
    }

    private void showStartDialog() {
        CustomAlertDialog alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitle(getResources().getString(Strings.screen_game_dialog_title));
        alertDialog.setMessage(getResources().getString(Strings.screen_game_dialog_message));
        alertDialog.setCancelable(false);
        alertDialog.setLayoutFlags("normal_positive|image");
        alertDialog.placeholderImage = ContextCompat.getDrawable(this, Drawables.screen_game_illustration);
        // Only the start button arms the delay timer; the other button's handler does nothing, and
        // the dialog is marked not cancelable.
        alertDialog.setButtons("Mulai", "Batal", new CustomAlertDialog.DialogActionListener() {
            @Override
            public void onNegativeClick(CustomAlertDialog alertDialog) {
            }

            @Override
            public void onPositiveClick(CustomAlertDialog alertDialog) {
                startDelayTimer();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void startGameTimer() {
        // Counts down 5000 ms and ticks every 10 ms. Running out shows zero and fails the game.
        this.gameTimer = new CountDownTimer(5000, 10) {
            public void onTick(long millisUntilFinished) {
                updateTimer((int) millisUntilFinished);
            }

            public void onFinish() {
                updateTimer(0);
                finishGame(false);
            }
        }.start();

        timerCard.setVisibility(View.VISIBLE);
    }

    private void hideBarsIfPending() {
        if (this.hideBarsPending) {
            this.hideBars();
        }
    }

    void cancelDelayTimer() {
        if (this.delayTimer != null) {
            this.delayTimer.cancel();
            this.delayTimer = null;
        }

    }

    void startDelayTimer() {
        // Waits 2 seconds, ignoring its ticks, before the visible game timer starts, so the
        // countdown appears only after that long without a touch.
        this.delayTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                startGameTimer();
            }
        }.start();


    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        //donot show system bars
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            hideBars();
        }

        // After every icon has been touched, each further event is consumed and ignored.
        if (this.allTouched == true) {
            return true;
        }

        // Every touch event, including moves and lifts, resets both timers, and the delay is
        // re-armed below. The player therefore fails only after 2 seconds without touching plus
        // the 5 second countdown.
        cancelDelayTimer();
        cancelGameTimer();

        // The finger position is looked up in the grid; a touch outside any icon still resets the
        // timers.
        View iconView = this.iconRecycler.findChildViewUnder(ev.getX(), ev.getY());
        if (iconView != null) {
            //mark the touched icon and hide it
            iconView.findViewById(Ids.icon_image).setBackgroundColor(Color.WHITE);
            iconView.findViewById(Ids.icon_image).setTag("Touched");
            iconView.findViewById(Ids.icon_image).setVisibility(View.INVISIBLE);
        }

        startDelayTimer();

        if (allIconsTouched()) {
            Log.i("TAG", "DONE!!!!");
            this.finishGame(true);
        }

        // Returning true without calling super keeps events from reaching the views, so icons are
        // marked only here.
        return true;
    }

    public void onBackPressed() {
        // Leaving with back counts as a failed test.
        this.finishGame(false);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // From API 28 the window may lay out into display cutouts on the short edges. This is set
        // before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        super.onCreate(savedInstanceState);
        setTheme(Styles.sdk_theme);
        setContentView(Layouts.activity_screen_game);

        timerText = this.findViewById(Ids.timer_text);
        timerCard = this.findViewById(Ids.timer_card);
        timerCard.setVisibility(View.GONE);

        timerProgress = this.findViewById(Ids.timer_progress);
        timerProgress.setMax(5000);

        this.scheduleHideBars(300);

        this.hideBarsIfPending();

        //calculate if there has nav bar

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager wm = ((WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE));
        Display display = wm.getDefaultDisplay();
        Point size = new Point();

        // From API 19 bar_size stays 0, because getRealSize already includes the system bars. On
        // earlier versions the navigation bar height, if the platform defines one, is added to the
        // larger side.
        int bar_size = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //use getRealSize()
            Log.i("TAG", "Get Real");
            display.getRealSize((size));


        } else {
            //test if there is nav bar
            int id = this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            bar_size = 0;
            if (id > 0) {
                Log.i("TAG", "Get Have Navi!");
                bar_size = this.getResources().getDimensionPixelSize(id);
            }


            display.getSize(size);

        }

        // h is bigger than w (almost always be)
        int h = Math.max(size.y, size.x) + bar_size;
        int w = Math.min(size.y, size.x);

        // Icon width and first-row height are given in inches and turned into pixels with the
        // horizontal dpi. At an xdpi of 400 they give a recommendedPixel of 96 and a
        // firstIconHeightPx of 120.
        float iconWidth = (float) 0.24;
        float firstIconHeight = (float) 0.30;

        int firstIconHeightPx = (int) (firstIconHeight * metrics.xdpi);
        int recommendedPixel = (int) (iconWidth * metrics.xdpi);

        //calculate the number of columns
        int colCount = w / recommendedPixel;

        //calculate each icon height and width
        int realWidth = w / colCount;

        // With a real size of 1080 by 2340, a w of 1080 gives colCount 11 and realWidth 98, and h
        // becomes 2340 - 120 = 2220. If recommendedPixel exceeds w, colCount is 0 and the division
        // above throws.
        h = h - firstIconHeightPx;
        Log.i("TAG", "The screen size is: h = " + h + " w = " + w);

        //numberOfRows is full rows
        int numberOfRows = h / recommendedPixel; //let it be same for height
        // Continuing the example, 2220 / 96 gives 23 full rows of height 96, which fill 2208 px
        // and leave an extraSpace of 12. iconCount adds the first row: 11 * 24 = 264. If
        // recommendedPixel exceeds h, numberOfRows is 0 and this division throws.
        int realHeight = h / numberOfRows;

        // icon count (+1 for first row)
        int iconCount = colCount * (numberOfRows + 1);

        //leave some space for usage
        int extraSpace = h - numberOfRows * realHeight;

        Log.i("SCREEN_GAME", "firstIconHeightPx is " + firstIconHeightPx);
        Log.i("SCREEN_GAME", "recommendedPixel is " + recommendedPixel);
        Log.i("SCREEN_GAME", "iconWidth in inches is " + iconWidth);
        Log.i("SCREEN_GAME", "iconWidthPx is " + realWidth);
        Log.i("SCREEN_GAME", "iconHeightPx is " + realHeight);
        Log.i("SCREEN_GAME", "numberOfColumns is " + colCount);
        Log.i("SCREEN_GAME", "numberOfRows is " + numberOfRows);
        Log.i("SCREEN_GAME", "extraSpace is " + extraSpace);
        Log.i("SCREEN_GAME", "numberOfIcons is " + iconCount);


        //create items
        String[] items = new String[iconCount];
        for (int i = 0; i < items.length; ++i) {
            // Each item is just its index as text. The adapter also gets the column count and the
            // pixel sizes for the first row and the other rows.
            items[i] = "" + i;
        }

        //get recycler view
        this.iconRecycler = this.findViewById(Ids.icon_recycler);
        this.iconRecycler.setLayoutManager(new GridLayoutManager(this, colCount));

        GameItemAdapter iconAdapter = new GameItemAdapter(this, items, colCount, firstIconHeightPx, realWidth, realHeight);
        this.iconRecycler.setAdapter(iconAdapter);

        View container = this.findViewById(Ids.game_container);
        // Half the leftover height pads the top of the container, 6 px in the example above.
        container.setPadding(0, extraSpace / 2, 0, 0);


        showStartDialog();

    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Hides the bars again shortly after creation, and onResume does the same on each resume.
        this.scheduleHideBars(100);
    }

    protected void onResume() {
        super.onResume();
        this.scheduleHideBars(300);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so that neither fires after the activity is destroyed.
        cancelGameTimer();
        cancelDelayTimer();
    }
}
