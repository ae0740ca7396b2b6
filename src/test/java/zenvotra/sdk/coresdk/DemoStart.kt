package zenvotra.sdk.coresdk

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The demo start: `mvn -B -o test -Dtest=DemoStart`. It starts the manifest's launcher activity
 * the way Android starts it, then follows the program: every activity it starts is started in
 * turn, every result it sets goes back to the activity that asked for it. Each screen that opens
 * is printed (the activity and its visible texts, and any dialog on it) until the program waits
 * for the user.
 */
@RunWith(RobolectricTestRunner::class)
class DemoStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Asks the package manager for this package's launcher activity, as the system does;
        // first() fails if the manifest declares none.
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        ).first().activityInfo
        // Built as a launcher builds it, including FLAG_ACTIVITY_NEW_TASK.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(launcher.packageName, launcher.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        follow(intent) { screen -> println(screen) }
    }

    companion object {
        /**
         * Runs the program from the intent and reports each screen; returns the screens in order.
         * Stops when nothing starts, nothing finishes and the clock has run on: the program waits
         * for the user.
         */
        fun follow(start: Intent, maxScreens: Int = 20, report: (String) -> Unit = {}): List<String> {
            val screens = mutableListOf<String>()
            fun show(activity: Activity) {
                val screen = describe(activity)
                screens += screen
                report(screen)
            }

            // Each open activity with the intent that started it; the launcher has none because
            // nothing waits for its result.
            val stack = ArrayDeque<Pair<Activity, Intent?>>()
            stack.addLast(launch(start) to null)
            show(stack.last().first)
            // maxScreens also counts screens shown again after a return, so a program that keeps
            // starting screens still ends; default 20.
            while (screens.size < maxScreens) {
                ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
                val (current, request) = stack.last()
                // Reading the next start takes it off the shadow's queue, so each start is
                // followed once.
                val next = shadowOf(current).nextStartedActivityForResult
                if (next != null) {
                    stack.addLast(launch(next.intent) to next.intent)
                    show(stack.last().first)
                } else if (current.isFinishing && stack.size > 1) {
                    stack.removeLast()
                    val caller = stack.last().first
                    val result = shadowOf(current)
                    // The original request intent lets the caller's shadow match the request code
                    // of the pending result.
                    shadowOf(caller).receiveResult(request, result.resultCode, result.resultIntent)
                    show(caller)
                } else {
                    val waiting = "-- ${current.javaClass.simpleName} waits for the user"
                    screens += waiting
                    report(waiting)
                    break
                }
            }
            return screens
        }

        private fun launch(intent: Intent): Activity {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(cls, intent).setup().get()
        }

        private fun describe(activity: Activity): String {
            // 600 ms on the looper lets posted and animated texts settle before they are read.
            ShadowLooper.idleMainLooper(Duration.ofMillis(600).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS)
            val lines = mutableListOf("== ${activity.javaClass.name}")
            texts(activity.window.decorView).forEach { lines += "   $it" }
            // getShownDialogs also keeps dialogs since dismissed; only those still showing belong
            // to this screen.
            ShadowDialog.getShownDialogs().filter(Dialog::isShowing).forEach { dialog ->
                lines += "   [dialog]"
                dialog.window?.decorView?.let { texts(it).forEach { text -> lines += "     $text" } }
            }
            return lines.joinToString("\n")
        }

        private fun texts(view: View): List<String> = when {
            // isShown also checks ancestors, so a hidden group drops every text beneath it.
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }
}
