/*
 * Parcelable UI content for the flashlight test, holding the nextTest string and a progress
 * percentage, written as a string followed by an int.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContent

data class FlashlightContentData(
    override val nextTest: String = "",
    override val currentProgressPercent: Int = 25
) : BaseTestContent {
    override fun describeContents(): Int = 0
    companion object CREATOR : Parcelable.Creator<FlashlightContentData> {
        override fun createFromParcel(parcel: Parcel): FlashlightContentData =
            FlashlightContentData(
                parcel.readString()!!,
                parcel.readInt())

        override fun newArray(size: Int): Array<FlashlightContentData?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nextTest)
        parcel.writeInt(currentProgressPercent)
    }
}
