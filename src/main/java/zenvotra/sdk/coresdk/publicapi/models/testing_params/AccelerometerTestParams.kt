/*
 * Bundles the accelerometer's content model and test model into one Parcelable, with each
 * defaulting to its own default instance.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

data class AccelerometerTestParams @JvmOverloads constructor(
    override val uiModel: AccelerometerContentData = AccelerometerContentData(),
    override val testModel: AccelerometerTestData = AccelerometerTestData()
) : BaseTestParams {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both models are written back to back with no length or marker between them, so
     * createFromParcel must read the content first and then the test data, calling each nested
     * CREATOR directly on the same parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        uiModel.writeToParcel(dest, flags)
        testModel.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<AccelerometerTestParams> {
        override fun createFromParcel(parcel: Parcel): AccelerometerTestParams {
            return AccelerometerTestParams(
                AccelerometerContentData.createFromParcel(parcel),
                AccelerometerTestData.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AccelerometerTestParams?> {
            return arrayOfNulls(size)
        }
    }
}
