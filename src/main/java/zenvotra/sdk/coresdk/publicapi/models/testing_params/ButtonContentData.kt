/*
 * Holds the nextTest and lottieUrl strings and a progress percent that defaults to 25, and parcels
 * them as two strings followed by one int, in that order.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContent

data class ButtonContentData(
    override val nextTest: String = "",
    var lottieUrl: String = "",
    override val currentProgressPercent: Int = 25
) : BaseTestContent {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nextTest)
        parcel.writeString(lottieUrl)
        parcel.writeInt(currentProgressPercent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ButtonContentData> {
        override fun createFromParcel(parcel: Parcel): ButtonContentData {
            // Reads the values back in write order; each !! throws if its string arrived as null.
            return ButtonContentData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ButtonContentData?> {
            return arrayOfNulls(size)
        }
    }
}
