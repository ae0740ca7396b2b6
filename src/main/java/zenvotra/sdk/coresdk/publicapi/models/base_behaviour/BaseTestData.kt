/*
 * Parcelable contract for one test entry, with an enum id, a mutable status, a name and the target
 * activity class as a string.
 */
package zenvotra.sdk.coresdk.publicapi.models.base_behaviour

import android.os.Parcelable

/**
 * Base Model For Each Feature
 * */
interface BaseTestData :Parcelable {
    val id: TestTypeEnum
    var testStatus: TestStatus
    val name: String
    val targetActivityClass:String
}
