/*
 * Combines the memory test's content model and test model into one Parcelable. The content data is
 * written and read first, and each part's CREATOR consumes exactly the fields its writeToParcel
 * produced, which leaves the parcel at the start of the next part.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcelable
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

data class MemoryTestParams @JvmOverloads constructor(
    override val uiModel: MemoryContentData = MemoryContentData(),
    override val testModel: MemoryTestData = MemoryTestData(),
) : BaseTestParams {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        uiModel.writeToParcel(parcel, flags)
        testModel.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MemoryTestParams> = object: Parcelable.Creator<MemoryTestParams> {
            override fun createFromParcel(parcel: android.os.Parcel): MemoryTestParams {
                // This order must match writeToParcel, so MemoryContentData's six fields are read
                // before MemoryTestData's four.
                return MemoryTestParams(
                    MemoryContentData.CREATOR.createFromParcel(parcel),
                    MemoryTestData.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<MemoryTestParams?> {
                return arrayOfNulls(size)
            }

        }
    }
}
