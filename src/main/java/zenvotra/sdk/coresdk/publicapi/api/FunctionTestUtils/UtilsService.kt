/*
 * Declares device-capability checks for implementations to answer, plus a static helper that
 * stores a session id in shared preferences.
 */
package zenvotra.sdk.coresdk.publicapi.api.FunctionTestUtils

import android.app.Activity
import android.content.Context
import zenvotra.sdk.coresdk.basecomponent.commonviews.widgets.CoreSessionIdView

interface UtilsService {

    companion object{
        @JvmStatic
        fun setSessionId(sessionId: String, context: Context) {
              // Kotlin's apply scope puts the key on the editor, then the trailing apply() writes
              // it asynchronously and overwrites any earlier id.
              CoreSessionIdView.getSessionPreferences(context).edit().apply {
                putString("sessionId", sessionId)
            }.apply()

        }
    }
    fun isHaveAnyBiometric(): Boolean
    fun isHaveTorch():Boolean
    fun isHaveFrontCamera():Boolean
    fun isHaveBackCamera(): Boolean
    fun isFoldPhone():Boolean
    fun isFoldDeviceFrontScreen(activity: Activity): Boolean

}
