/*
 * Bundles the fingerprint test's UI content and test data into one parcelable, written as two
 * back-to-back sections with no separator or class header between them.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

data class FingerprintTestParams(
    override val uiModel: FingerprintContentData = FingerprintContentData(),
    override val testModel: FingerprintTestData = FingerprintTestData()
) : BaseTestParams {
    override fun describeContents(): Int = 0
    companion object CREATOR : Parcelable.Creator<FingerprintTestParams> {
        override fun createFromParcel(parcel: Parcel): FingerprintTestParams = FingerprintTestParams(
            FingerprintContentData.CREATOR.createFromParcel(parcel),
            FingerprintTestData.CREATOR.createFromParcel(parcel)
        )
        override fun newArray(size: Int): Array<FingerprintTestParams?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        uiModel.writeToParcel(parcel, flags)
        testModel.writeToParcel(parcel, flags)
    }
}
