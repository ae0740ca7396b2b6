/*
 * Kotlin extension helpers for an Android SDK's screens. They cover activity-result registration,
 * view visibility and debounced clicks, a clickable word in a TextView, theme attribute reads, and
 * summaries of test results held in BaseTestParams lists. Every click helper takes the same path:
 * getClickStream turns the view's click listener into a callbackFlow, which is debounced by 150 ms
 * and collected in lifecycleOrMainScope. Status strings become TestStatus through
 * convertToTestStatus, and convertToStatusString turns them back, though anything but PASSED comes
 * back as "fail".
 */
@file:JvmName("ExtensionsFunctionKt")

package zenvotra.sdk.coresdk.basecomponent

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import zenvotra.sdk.coresdk.ActionClickableSpan
import zenvotra.sdk.coresdk.Event
import zenvotra.sdk.coresdk.R
import zenvotra.sdk.coresdk.TestListAdapter
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

/**
 * Registration must happen before the activity reaches STARTED, as the Activity Result API
 * requires. For any result, onSuccess or onFail runs first and onFinish runs last with the whole
 * result; for example, RESULT_CANCELED calls onFail and then onFinish.
 */
fun AppCompatActivity.getActivityResult(
    onFinish: (ActivityResult) -> Unit = {},
    onFail: () -> Unit = {},
    onSuccess: (Intent?) -> Unit = {}
) = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    if (it.resultCode == Activity.RESULT_OK) onSuccess(it.data) else onFail()
    onFinish(it)
}

/**
 * The status callbacks run before onSuccess: onAny reads the answer's data first, so a caller that
 * moves on to the next test in onSuccess or onFailure records the status on the test that answered.
 */
@JvmName("getActivityResultStatusFirst")
fun AppCompatActivity.getActivityResult(
    onSuccess: (Intent?) -> Unit = {},
    onFailure: () -> Unit = {},
    onAny: (Intent?) -> Unit
) = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    onAny(it.data)
    if (it.resultCode == Activity.RESULT_OK) onSuccess(it.data) else onFailure()
}

/**
 * onSuccess gets the result data only for RESULT_OK; other results are ignored.
 */
fun AppCompatActivity.registerActivityResultWithDefaults(
    onSuccess: (Intent?) -> Unit = {}
): ActivityResultLauncher<Intent> = getActivityResult(onSuccess = onSuccess, onAny = {})

/**
 * Builds and returns a new ArrayList holding the items that pass check, in their original order;
 * the receiver is left unchanged.
 */
fun <Item> ArrayList<Item>.filterItemJava(check: (Item) -> Boolean) = filterTo(ArrayList()) {
    check(it)
}

fun <Item> ArrayList<Item>.forEachJava(onItem: (Item) -> Unit) = forEach {
    onItem(it)
}


/**
 * An AppCompatActivity gives its lifecycleScope, which is cancelled on destroy. Any other Context
 * gets a new main-thread scope on each access, and nothing here cancels that scope.
 */
val Context.lifecycleOrMainScope get() = if (this is androidx.appcompat.app.AppCompatActivity) lifecycleScope else CoroutineScope(Dispatchers.Main)

/**
 * Matching is exact and case-sensitive, so "Pass" or any unknown string yields NOT_TESTED. Only
 * "pass" carries value; for example, "pass" with 42 gives PASSED(value = 42).
 */
@JvmOverloads
fun String.convertToTestStatus(value: Long? = null) = when (this) {
    "pass" -> TestStatus.PASSED(value = value)
    "fail" -> TestStatus.FAILED()
    "testing" -> TestStatus.TESTING()
    else -> TestStatus.NOT_TESTED()
}

/**
 * Calls the mapping with a null value, so a PASSED result carries no value.
 */
fun convertToTestStatusWithDefault(status: String) = status.convertToTestStatus()

/**
 * The getter is true only for VISIBLE, so both INVISIBLE and GONE read as false.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    /**
     * The JVM name avoids a clash with the setVisible extension below, which would otherwise
     * compile to the same static signature.
     */
    @JvmName("setVisibleValue") set(value) = setVisible(value)

/**
 * Passing false makes the view INVISIBLE, so it keeps its layout space instead of collapsing.
 */
fun View.setVisibleOrInvisible(visible: Boolean) = setInvisible(visible)

infix fun View.setVisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setInvisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * Only the first occurrence of clickableWordString is styled. If the word is absent, the TextView
 * is left untouched. For example, "Tap here to retry" with "here" gives index 4, and the spans
 * cover characters 4 to 8.
 */
fun TextView.setClickableWord(textContent: String, clickableWordString: String, color: Int, onClickAction: () -> Unit) {
    val index = textContent.indexOf(clickableWordString)
    if (index >= 0) {
        val spannable = SpannableString(textContent)
        val click = ActionClickableSpan {
            onClickAction()
        }
        val wordLength = clickableWordString.length
        spannable.setSpan(click, index, index + wordLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), index, index + wordLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(color), index, index + wordLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A transparent highlight hides the background tint that is otherwise drawn while the span
        // is pressed.
        highlightColor = Color.TRANSPARENT
        text = spannable
        // Without LinkMovementMethod the ActionClickableSpan never receives taps.
        movementMethod = LinkMovementMethod.getInstance()
    }
}

/**
 * Observes with this activity as lifecycle owner. result runs only when getContentIfNotHandled
 * returns non-null content.
 */
fun <X> AppCompatActivity.observeLiveData(data: LiveData<Event<X>>, result: (X) -> Unit) {
    data.observe(this) { it.getContentIfNotHandled()?.let { data -> result(data) } }
}

// Only the first debounced click of this view triggers onClick
@ExperimentalCoroutinesApi
fun View.setOneTimeClick(onClick: View.OnClickListener) {
    // The flag belongs to this one call. After the first debounced click, the listener stays
    // installed but later clicks do nothing.
    var clicked = false
    getClickStream(this)
        .debounce(150)
        .onEach {
            if (!clicked) {
                clicked = true
                onClick.onClick(this)
            }
        }
        .launchIn(this.context.lifecycleOrMainScope)
}

/**
 * Works the same as the overload above but takes a Kotlin lambda. A burst of taps within 150 ms
 * fires once, 150 ms after the last tap.
 */
fun View.setOneTimeClick(onClick: (View) -> Unit) {
    var clicked = false
    getClickStream(this)
        .debounce(150)
        .onEach {
            if (!clicked) {
                clicked = true
                onClick(this)
            }
        }
        .launchIn(this.context.lifecycleOrMainScope)
}

/**
 * Fires on every debounced click and returns the collecting Job. For example, taps at 0, 100 and
 * 400 ms fire at 250 and 550 ms.
 */
@ExperimentalCoroutinesApi
fun View.setSafeClickListener(onClick: View.OnClickListener) = getClickStream(this)
    .debounce(150)
    .onEach { onClick.onClick(this) }
    .launchIn(this.context.lifecycleOrMainScope)

fun View.setSafeClickListener(onClick: (View) -> Unit) {
    getClickStream(this)
        .debounce(150)
        .onEach { onClick(it) }
        .launchIn(this.context.lifecycleOrMainScope)
}

// Emits the view on every click; the listener is removed when the flow closes
@ExperimentalCoroutinesApi
private fun getClickStream(view: View) = callbackFlow<View> {
    // trySend does not suspend, so the main-thread click callback never blocks; a click is dropped
    // if the channel buffer is full.
    view.setOnClickListener { trySend(it).isSuccess }

    // The flow stays open until the collecting scope is cancelled. The listener is then set to
    // null, which also clears any listener set on the view afterwards.
    awaitClose {
        view.setOnClickListener(null)
    }
}

/**
 * Below API 23 this returns true without checking. From API 23 it reports
 * KeyguardManager.isDeviceSecure.
 */
fun Context.isHavePinOrNoNeedPinFingerprint(): Boolean{
    val keyMgr = this.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) keyMgr.isDeviceSecure
            else true
}

/**
 * NOT_TESTED and TESTING count as failures too, and an empty list returns false.
 */
fun List<BaseTestParams>.isHaveFail(): Boolean {
    for(value in this){
        if(value.testModel.testStatus !is TestStatus.PASSED) return true
    }
    return false
}

/**
 * True only when at least one test is FAILED and none is NOT_TESTED, with TESTING ignored. For
 * example, [PASSED, FAILED] gives true and [FAILED, NOT_TESTED] gives false.
 */
fun List<BaseTestParams>.isShowFail(): Boolean {
    var haveSuccess = false
    var haveFail = false
    for(value in this){
        if(value.testModel.testStatus is TestStatus.FAILED) haveFail = true
        if(value.testModel.testStatus is TestStatus.NOT_TESTED) haveSuccess = true
    }

    return !haveSuccess && haveFail
}

/**
 * Checks the first test whose id is SIM; if there is none, or its status is not PASSED, the result
 * is false.
 */
fun List<BaseTestParams>.isSimSuccess(): Boolean {
    val test = this.find { it.testModel.id == TestTypeEnum.SIM }
    return when(test?.testModel?.testStatus){
        is TestStatus.PASSED -> true
        else -> false
    }
}

/**
 * Glide.with(this) ties the request to the view's host lifecycle, and the image cross-fades in
 * when loaded.
 */
fun ImageView.loadImageFromUrl(url: String){
    Glide.with(this)
        .load(url)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this);
}

/**
 * Below API 29 nothing is launched, so the launcher's result callback never fires.
 */
fun AppCompatActivity.openWifiSetting(launcher: ActivityResultLauncher<Intent>){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val panelIntent = Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
        launcher.launch(panelIntent)
    }
}

fun Context.showToast(msg: String){
    Toast.makeText(this,msg, Toast.LENGTH_LONG).show()
}

/**
 * The attribute is read before recycle, and false is returned when it is unset.
 */
fun AppCompatActivity.getAttrBoolean(attrId: Int): Boolean{
    val arr = obtainStyledAttributes(intArrayOf(attrId))
    val isTrue = arr.getBoolean(0, false)
    arr.recycle()
    return isTrue
}

fun AppCompatActivity.getAttrColor(attrId: Int): Int{
    val typedValue = TypedValue()
    // References are followed; if the attribute does not resolve, data stays at the fresh
    // TypedValue's default.
    theme.resolveAttribute(attrId, typedValue, true)
    return typedValue.data
}

fun AppCompatActivity.getAttrString(attrId: Int): String{
    val arr = obtainStyledAttributes(intArrayOf(attrId))
    // An unset attribute or a null string becomes an empty string.
    val string = arr.getString(0).orEmpty()
    arr.recycle()
    return string
}

/**
 * NOT_TESTED and TESTING also map to "fail", so mapping back with convertToTestStatus gives
 * FAILED, not the original status.
 */
fun TestStatus.convertToStatusString() = when(this){
    is TestStatus.PASSED -> "pass"
    else -> "fail"
}

/**
 * Tests are split into a failed group and a passed group, keyed by their localized labels, and
 * NOT_TESTED tests are left out.
 */
fun List<BaseTestParams>.extractFailSummaryAsAdapter(context: Context, retry: (BaseTestParams) -> Unit): TestListAdapter {
    val listDataGroup = arrayListOf<String>()
    val listDataChild = HashMap<String, List<BaseTestParams>>()

    listDataGroup.add(context.getString(R.string.core_fail_test_group_label))
    listDataGroup.add(context.getString(R.string.core_success_fail_test_group_label))

    val fail = ArrayList<BaseTestParams>()
    val success = ArrayList<BaseTestParams>()

    try {
        this.forEach {
            when(it.testModel.testStatus){
                is TestStatus.FAILED -> fail.add(it)
                is TestStatus.PASSED -> success.add(it)
                is TestStatus.TESTING -> {
                    fail.add(it)
                    // A TESTING test is moved to the failed group and its status is changed to
                    // FAILED in place, on the caller's own object.
                    it.testModel.testStatus = TestStatus.FAILED()
                }
                else -> {}
            }
        }
    } catch (e: Exception) {
        Log.d("Error preparing data: ", e.message!!)
    }

    // The map keys are the label strings, so the adapter finds each child list by its group label.
    listDataChild[listDataGroup[0]] = fail
    listDataChild[listDataGroup[1]] = success
    return TestListAdapter(context,listDataGroup, listDataChild){ retryItem ->
        retry(retryItem)
    }
}
