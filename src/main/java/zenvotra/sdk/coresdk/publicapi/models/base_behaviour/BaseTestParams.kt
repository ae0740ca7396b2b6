/*
 * Pairs a test's data model with its UI content in one parcelable.
 */
package zenvotra.sdk.coresdk.publicapi.models.base_behaviour

import android.os.Parcelable

interface BaseTestParams :Parcelable{
    val testModel: BaseTestData
    val uiModel: BaseTestContent
}
