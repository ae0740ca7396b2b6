/*
 * Bundles the vibration test's UI content and test data into one Parcelable value, with a default
 * for each part. Each part writes itself into the shared parcel in turn, and the creator reads
 * them back through each part's own CREATOR.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

/**
 * Use this class to config `Vibration` test UI behaviour and Data
 */
data class VibrationTestParams @JvmOverloads constructor(
    override val uiModel: VibrationContentData = VibrationContentData(),
    override val testModel: VibrationTestData = VibrationTestData(),
) : BaseTestParams, Parcelable {

    /**
     * uiModel must be written first because createFromParcel reads the content data before the
     * test data. Changing the order on only one side misreads the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        uiModel.writeToParcel(parcel, flags)
        testModel.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VibrationTestParams> =
            object : Parcelable.Creator<VibrationTestParams> {
                override fun createFromParcel(parcel: Parcel): VibrationTestParams {
                    return VibrationTestParams(
                        VibrationContentData.CREATOR.createFromParcel(parcel),
                        VibrationTestData.CREATOR.createFromParcel(parcel)
                    )
                }

                // Parcel calls this when it reads arrays of this type; it returns an empty array
                // of the requested size.
                override fun newArray(size: Int): Array<VibrationTestParams?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
