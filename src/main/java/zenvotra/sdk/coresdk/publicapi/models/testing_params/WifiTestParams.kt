/*
 * Carries a Wi-Fi UI model and a Wi-Fi test model as one BaseTestParams value that can travel
 * through a Parcel. writeToParcel and CREATOR handle the two parts in the same order, uiModel
 * first and testModel second, so any change to one must be matched in the other.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

data class WifiTestParams @JvmOverloads constructor(
    override val uiModel: WifiContentData = WifiContentData(),
    override val testModel: WifiTestData = WifiTestData(
    )
): BaseTestParams, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        uiModel.writeToParcel(parcel, flags)
        testModel.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<WifiTestParams> {
        /**
         * Both readers take from one parcel in sequence, so this argument order must match the
         * write order in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): WifiTestParams {
            return WifiTestParams(
                WifiContentData.CREATOR.createFromParcel(parcel),
                WifiTestData.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<WifiTestParams?> {
            return arrayOfNulls(size)
        }
    }

}
