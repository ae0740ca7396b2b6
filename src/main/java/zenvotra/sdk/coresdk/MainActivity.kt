/*
 * Host screen that starts the diagnostic UI flow through DiagnosticUiSdk on creation and, when the
 * flow returns successfully, prints its parcelable result list in a TextView.
 */
package zenvotra.sdk.coresdk

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import zenvotra.sdk.coresdk.basecomponent.registerActivityResultWithDefaults
import zenvotra.sdk.coresdk.publicapi.uisdk.DiagnosticUiSdk

class MainActivity : AppCompatActivity() {
    private lateinit var textView: TextView
    private val diagnosticUiSdk = DiagnosticUiSdk(this)
    private val resultLauncher: ActivityResultLauncher<Intent> = registerActivityResultWithDefaults(
        onSuccess = { intent ->
            if (intent != null) {
                // A missing result list shows as an empty list, and a null intent leaves the text
                // unchanged.
                textView.text = (intent.getParcelableArrayListExtra<Parcelable>(
                    DiagnosticUiSdk.DIAGNOSTIC_UISDK_RESULT
                ) ?: emptyList()).toString()
            }
        },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_main)
        textView = findViewById(R.id.tv_result_tesss)
        // textView must be assigned before the test starts, since the result callback writes to
        // it.
        diagnosticUiSdk.startTest(resultLauncher)
    }
}
