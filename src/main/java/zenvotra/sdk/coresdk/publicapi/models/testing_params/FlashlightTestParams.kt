/*
 * Pairs a flashlight test's content model with its test model as one Parcelable value. Each part
 * writes itself into the shared parcel, and CREATOR reads the parts back in that same order.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcelable
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

data class FlashlightTestParams @JvmOverloads constructor(
    override val uiModel: FlashlightContentData = FlashlightContentData(),
    override val testModel: FlashlightTestData = FlashlightTestData(),
) : BaseTestParams {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * No field markers are written, so uiModel must stay ahead of testModel to match the read
     * order in createFromParcel below.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        uiModel.writeToParcel(parcel, flags)
        testModel.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FlashlightTestParams> = object: Parcelable.Creator<FlashlightTestParams> {
            override fun createFromParcel(parcel: android.os.Parcel): FlashlightTestParams {
                return FlashlightTestParams(
                    FlashlightContentData.CREATOR.createFromParcel(parcel),
                    FlashlightTestData.CREATOR.createFromParcel(parcel)
                )
            }

            // Lets the platform build typed arrays for this class, and every slot starts as null.
            override fun newArray(size: Int): Array<FlashlightTestParams?> {
                return arrayOfNulls(size)
            }

        }
    }
}
