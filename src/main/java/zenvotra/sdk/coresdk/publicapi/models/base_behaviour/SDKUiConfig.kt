/*
 * Holds theme, SIM requirement and language, and round-trips them through a Parcel.
 */
package zenvotra.sdk.coresdk.publicapi.models.base_behaviour

import android.os.Parcel
import android.os.Parcelable

data class SDKUiConfig @JvmOverloads constructor(
    val themeResValue: Int,
    val isSimMandatory: Boolean = false,
    val languange: String = "id"
):Parcelable{
    override fun describeContents()= 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(themeResValue)
        // True is written as 1, and reading treats any nonzero int as true.
        parcel.writeInt(if (isSimMandatory) 1 else 0)
        parcel.writeString(languange)
    }

    companion object CREATOR : Parcelable.Creator<SDKUiConfig> {
        /**
         * Read order must match writeToParcel's int, int, string order, or later fields read by
         * CoreSDKConfig shift.
         */
        override fun createFromParcel(parcel: Parcel) = SDKUiConfig(
            themeResValue = parcel.readInt(),
            isSimMandatory = parcel.readInt() != 0,
            languange = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<SDKUiConfig?> = arrayOfNulls(size)

    }

}
