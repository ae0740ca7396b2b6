/*
 * Pairs the SIM test's dialog content with its test data and parcels them as one object.
 * writeToParcel delegates to each nested model in turn, and CREATOR calls their creators in the
 * same order on the shared Parcel.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

data class SimTestParams @JvmOverloads constructor(
    override val uiModel : SimContentData = SimContentData(),
    override val testModel : SimTestData = SimTestData()
): BaseTestParams, Parcelable {

    // Nested models are written inline, without their class names.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        uiModel.writeToParcel(parcel, flags)
        testModel.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimTestParams> {
        override fun createFromParcel(parcel: Parcel): SimTestParams {
            // Content data must be read first, because each creator consumes its fields from the
            // current parcel position; swapping these calls would misread every value.
            return SimTestParams(
                SimContentData.CREATOR.createFromParcel(parcel),
                SimTestData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SimTestParams?> {
            return arrayOfNulls(size)
        }
    }
}
