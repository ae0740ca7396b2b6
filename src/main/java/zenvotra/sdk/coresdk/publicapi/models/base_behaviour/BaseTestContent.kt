/*
 * Parcelable contract giving the next test as a string and an integer progress percent.
 */
package zenvotra.sdk.coresdk.publicapi.models.base_behaviour

import android.os.Parcelable

interface BaseTestContent:Parcelable{
    val nextTest:String
    val currentProgressPercent:Int
}
