/*
 * Runs a touch-screen test: a grid of numbered cells, sized from the display density, fills the
 * screen, and each touch hides the cell under the finger until every laid-out cell is marked.
 * onCreate computes the grid and shows the start dialog. dispatchTouchEvent marks cells and
 * restarts the touch countdown, and allItemsTouched decides when the test passes. The two timers,
 * the handler and allTouched are shared state. finishWithResult cancels the timers before setting
 * the RESULT_TEST_ITEM extra and finishing, while posted runnables keep the system bars hidden.
 */
package zenvotra.sdk.coresdk.features.test.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import zenvotra.sdk.coresdk.BaseViewBindingHandler
import zenvotra.sdk.coresdk.BaseTestActivity
import zenvotra.sdk.coresdk.CustomAlertDialog
import zenvotra.sdk.coresdk.DialogFactory
import zenvotra.sdk.coresdk.EmptyLayoutBinding
import zenvotra.sdk.coresdk.GameItemAdapter
import zenvotra.sdk.coresdk.R
import zenvotra.sdk.coresdk.ScreenGameStartTimer
import zenvotra.sdk.coresdk.ScreenGameDialogCallback
import zenvotra.sdk.coresdk.TestActivityComponent
import zenvotra.sdk.coresdk.ViewBindingScreen
import zenvotra.sdk.coresdk.basecomponent.loadImageFromUrl
import zenvotra.sdk.coresdk.publicapi.api.FunctionTestUtils.UtilsService
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.CoreSDKConfig
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum
import zenvotra.sdk.coresdk.publicapi.models.testing_params.ScreenTestParams

open class ScreenGameActivity : BaseTestActivity() {

    /**
     * Filled in through inject(), which passes this activity to the component's injectScreenGame.
     */
    @Inject
    lateinit var utilsService: UtilsService

    @Inject
    lateinit var dialogFactory: DialogFactory

    lateinit var gameAdapter: GameItemAdapter
    lateinit var numbersView: View
    lateinit var timerText: TextView
    lateinit var timerCard: CardView
    lateinit var timerProgress: ProgressBar
    lateinit var backgroundLayout: LinearLayout
    lateinit var backgroundImage: ImageView
    /**
     * Created with the activity on the main thread, so the posted runnables run on the UI thread;
     * onDestroy clears every message on it.
     */
    val handler = Handler()
    /**
     * Set once allItemsTouched finds every laid-out cell tagged. From then on dispatchTouchEvent
     * ignores touches, so the success result is set only once.
     */
    var allTouched = false

    /**
     * Puts the grid view into low-profile, fullscreen, sticky immersive mode with navigation
     * hidden; hideChrome posts it 500 ms after each call.
     */
    val hideUi = Runnable {
        numbersView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LOW_PROFILE or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    val showActionBar = Runnable {
        supportActionBar?.show()
    }

    val hideChromeRunnable = Runnable{
        hideChrome()
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun updateTimer(activity: ScreenGameActivity, millisLeft: Int) {
            // Rounds up so a partial second still counts: 4200 ms left gives 5 and the text
            // 00:00:05, while the bar shows 4200 of its 5000 maximum.
            val seconds: Int = Math.ceil(millisLeft / 1000.0).toInt()

            activity.timerText.text = "00:00:0" + seconds
            activity.timerProgress.progress = millisLeft
        }
    }

    /**
     * Cancelled and nulled by the first handled touch and by finishWithResult, which both hide
     * timerCard at that point.
     */
    var timeoutTimer: CountDownTimer? = null
    /**
     * Replaced on every handled touch by a new ScreenGameStartTimer of 2000 ms with a 1000 ms
     * interval; the old one is cancelled first so only one runs.
     */
    var touchCountdown: CountDownTimer? = null


    /**
     * Sees every touch action (down, move and up) and always returns true without calling super,
     * so no view receives touches. Cells are found from the event's coordinates instead, and
     * dragging marks each cell the finger passes.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        // Sticky immersive mode only exists from KitKat, so on older releases the bars are hidden
        // again on each touch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            hideChrome()
        }
        if (!allTouched) {
            touchCountdown?.apply {
                cancel()
                touchCountdown =  null
            }

            timeoutTimer?.apply {
                cancel()
                timeoutTimer = null
                timerCard.visibility = View.GONE
            }
            val recyclerView = findViewById<RecyclerView>(R.id.rvNumbers)
            val holderChild = recyclerView.findChildViewUnder(motionEvent.x, motionEvent.y)
            // A touch between cells or outside the grid marks nothing but still restarts the
            // countdown below.
            if (holderChild !== null) {

                val itemsOnRecyclerTagged = holderChild.findViewById<View>(R.id.info_text)
                itemsOnRecyclerTagged.setBackgroundColor(Color.WHITE)
                // allItemsTouched counts this tag; the colour and visibility changes only affect
                // what is shown.
                holderChild.findViewById<View>(R.id.info_text).tag = "Touched"
                holderChild.findViewById<View>(R.id.info_text).visibility = View.INVISIBLE
            }
            touchCountdown =  ScreenGameStartTimer(this@ScreenGameActivity, 2000L, 1000L)

            touchCountdown?.start()
            // Checked after every touch, so the test passes on the touch that marks the last
            // laid-out cell.
            val isComplete = allItemsTouched()
            if (isComplete) {
                Log.i("TAG", "DONE!!!!")
                finishWithResult(true)
            }
        }
        return true

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // From Android P the window extends into short-edge cutouts, so the full-display size
        // measured below is space the grid can use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(CoreSDKConfig.getInstanceConfig(this).uiConfig.themeResValue)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_screen_game)

        // The parameters must be present; a missing extra throws here.
        val testParams = intent.getParcelableExtra<ScreenTestParams>("TEST_MODEL_ITEM")!!

        backgroundLayout = findViewById(R.id.sg_background)
        backgroundImage = findViewById(R.id.sg_img_view)
        backgroundLayout.visibility = View.GONE

        if (testParams.uiModel.backgroundImageUrl.isNotEmpty()) {
            backgroundLayout.visibility = View.VISIBLE
            backgroundImage.loadImageFromUrl(testParams.uiModel.backgroundImageUrl)
        }

        numbersView = findViewById(R.id.rvNumbers)
        timerText = findViewById(R.id.txt_timer)

        timerCard = findViewById(R.id.custom_screengame_timer)
        timerCard.visibility = View.GONE

        timerProgress = findViewById(R.id.progress_bar_timer)

        // Matches updateTimer, which sets progress in milliseconds against this maximum.
        timerProgress.max = 5000


        scheduleHideChrome(300)

        var screenHeight: Int = 0
        var screenWidth: Int = 0
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val wm = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = wm.defaultDisplay
        val size = Point()
        var realHeight: Int = 0

        // The grid is sized from the screen density: icons are about iconWidth inches wide,
        // and a strip of heightCorrectionRatio inches is taken off the long side
        val iconCount: Int
        val dpi: Float
        val iconHeightPx: Int
        val totalRows: Int
        val totalColumns: Int
        val firstIconHeightPx: Int
        val iconWidthPx: Int
        val recommendedPixel: Int
        val iconWidth = 0.26f
        val heightCorrectionRatio = .3f

        // From KitKat, getRealSize includes the navigation bar, so nothing is added. Before that,
        // getSize leaves the bar out, so the system navigation_bar_height dimension is added back,
        // or 0 when that resource is missing.
        val navigationBarHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.d("TAG", "Get Real")
            display.getRealSize(size)
            0
        } else {
            val resId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            (if (resId > 0) {
                Log.d("TAG", "Get Have Navi!")
                resources.getDimensionPixelSize(resId)
            } else {
                0
            }).also {
                display.getSize(size)
            }
        }

        screenHeight = size.y
        realHeight = size.x

        // The also block runs after realHeight's old value is taken, so this swaps the two. In
        // portrait, x 1080 and y 2340 become screenHeight 1080 and realHeight 2340, so
        // screenHeight always holds the short side.
        screenHeight = if (screenHeight > realHeight) realHeight.also {
            realHeight = screenHeight
        } else screenHeight

        // From here screenWidth holds the long side and screenHeight the short side: columns run
        // across the short side and rows along the long side.
        screenWidth = realHeight + navigationBarHeight


        dpi = displayMetrics.xdpi
        // Worked example with xdpi 400 on 1080 x 2340: the strip is 120 px and recommendedPixel is
        // 104, giving 10 columns of 108 px. The long side drops to 2220, giving 21 rows of 105 px,
        // 15 px left over and (21 + 1) x 10 = 220 cells.
        firstIconHeightPx = (heightCorrectionRatio * dpi).toInt()
        recommendedPixel = (dpi * iconWidth).toInt()
        // recommendedPixel, totalColumns and totalRows must each come out at least 1, or the
        // integer divisions here and below throw.
        totalColumns =
            screenHeight / recommendedPixel // number of columns across the short side
        iconWidthPx = screenHeight / totalColumns

        screenWidth -= firstIconHeightPx
        Log.d("TAG", "The screen size is: h = $screenWidth w = $screenHeight")
        totalRows = screenWidth / recommendedPixel
        iconHeightPx = screenWidth / totalRows
        // Creates one row more than fits the reduced long side; the adapter also receives
        // firstIconHeightPx, the height of the reserved strip.
        iconCount = (totalRows + 1) * totalColumns
        // The remainder of the row division; half of it becomes top padding on mainFrame, so 15 px
        // gives 7 px.
        val extraSpace = screenWidth - totalRows * iconHeightPx

        Log.d("SCREEN_GAME", "firstIconHeightPx is $firstIconHeightPx")
        Log.d("SCREEN_GAME", "recommendedPixel is $recommendedPixel")
        Log.d("SCREEN_GAME", "iconWidth in inches is $iconWidth")
        Log.d("SCREEN_GAME", "iconWidthPx is $iconWidthPx")
        Log.d("SCREEN_GAME", "iconHeightPx is $iconHeightPx")
        Log.d("SCREEN_GAME", "numberOfColumns is $totalColumns")
        Log.d("SCREEN_GAME", "numberOfRows is $totalRows")
        Log.d("SCREEN_GAME", "extraSpace is $extraSpace")
        Log.d("SCREEN_GAME", "numberOfIcons is $iconCount")

        val gameItems = Array(iconCount) { "" }
        for (number in gameItems.indices) {
            gameItems[number] = "" + number
        }

        val recyclerView = numbersView as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(this, totalColumns)

        this.gameAdapter =
            GameItemAdapter(this,
                gameItems,
                totalColumns,
                firstIconHeightPx,
                iconWidthPx,
                iconHeightPx)
        recyclerView.adapter = gameAdapter

        findViewById<View>(R.id.mainFrame).setPadding(0, extraSpace / 2, 0, 0)

        // Initial AlertDialog Box
        val drawable = ContextCompat.getDrawable(this, R.drawable.core_screen_game)
        val positiveDialogTitle = R.string.core_start_label
        val negativeDialogTitle = R.string.dialog_negative_button

        // The start dialog is not cancelable, so one of its buttons must be chosen;
        // ScreenGameDialogCallback receives this activity to act on the choice.
        CustomAlertDialog(this@ScreenGameActivity, 0).apply {
            animated = true
            title = getString(R.string.core_touch_screen_game)
            message = getString(R.string.core_touch_screen_instruction)
            setCancelable(false)
            type = "normal_positive|image"
            placeholderImage = drawable
            positiveText = getString(positiveDialogTitle)
            negativeText = getString(negativeDialogTitle)
            callback = ScreenGameDialogCallback(this@ScreenGameActivity)
        }.also { it.show() }
    }

    override fun onResume() {
        super.onResume()

        scheduleHideChrome(300)
        // Check if secondary screen
        if (intent.getBooleanExtra(
                "SECONDARY_SCREEN_BOOLEAN",
                false
            ) && (intent.getParcelableExtra<ScreenTestParams>(
                "TEST_MODEL_ITEM"
            )!!.let { p ->
                if (p.testModel.id == TestTypeEnum.BACK_SCREEN) utilsService.isFoldDeviceFrontScreen(
                    this
                ) else !utilsService.isFoldDeviceFrontScreen(this)
            })
        ) {
            // Reached only when SECONDARY_SCREEN_BOOLEAN is true and the device is on the wrong
            // screen: the foldable's front screen for BACK_SCREEN, or not the front screen for any
            // other test id. The parameters are read only when the flag is set.
            finishWithResult(false)
        }
    }

    override fun createViewControl(): BaseViewBindingHandler<*> = ViewBindingScreen(EmptyLayoutBinding.inflate(layoutInflater), dialogFactory, this)

    override fun inject(injector: TestActivityComponent) = injector.injectScreenGame(this)

    /**
     * Cancels both timers first so neither fires after finish. The caller then gets RESULT_OK or
     * RESULT_CANCELED with a matching boolean RESULT_TEST_ITEM.
     */
    fun finishWithResult(success: Boolean) {
        timeoutTimer?.apply {
            cancel()
            timeoutTimer = null
            timerCard.visibility = View.GONE
        }

        touchCountdown?.apply {
            cancel()
            touchCountdown = null
        }

        if (success) {
            val data = Intent()
            data.putExtra("RESULT_TEST_ITEM", true)
            setResult(Activity.RESULT_OK, data)
            finish()
        } else {
            val data = Intent()
            data.putExtra("RESULT_TEST_ITEM", false)
            setResult(Activity.RESULT_CANCELED, data)
            finish()
        }
    }

    override fun onBackPressed() {
        finishWithResult(false)
    }

    // Destroyed without finishWithResult (rotation, the system): the timers and posted runnables
    // would otherwise still run on this activity.
    override fun onDestroy() {
        timeoutTimer?.cancel()
        touchCountdown?.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        scheduleHideChrome(100)
    }

    /**
     * Removing the pending runnable first makes repeated calls restart the delay instead of
     * queueing several hides.
     */
    fun scheduleHideChrome(delayMillis: Int){
        handler.removeCallbacks(hideChromeRunnable);
        handler.postDelayed(hideChromeRunnable, delayMillis.toLong());
    }

    fun hideChrome() {
        // remove supportActionBar
        supportActionBar?.hide()
        // Drops any pending action-bar show so it cannot undo the hide; the system UI flags follow
        // 500 ms later.
        handler.removeCallbacks(showActionBar)
        handler.postDelayed(hideUi, 500)
    }

    fun allItemsTouched(): Boolean {
        // Counts only the children currently laid out, reading view holders at adapter positions 0
        // until childCount. With no children both counts are zero and the check passes.
        val recycler = findViewById<RecyclerView>(R.id.rvNumbers)
        val childCount = recycler.childCount
        var touchedItems = 0
        for (i in DEFAULT_INDEX until childCount) {
            val holder = recycler.findViewHolderForAdapterPosition(i) as GameItemAdapter.GameItemViewHolder
            val tag = holder.infoText.tag
            if (tag.equals("Touched")) {
                // Increment touched
                touchedItems++
            }
        }
        if (touchedItems == childCount) {
            allTouched = true
            return true
        }
        return false
    }
}
