/*
 * Reads a CameraContentData back from a parcel, string first and int second, as writeToParcel
 * wrote them.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

internal class CameraContentDataCreator : Parcelable.Creator<CameraContentData> {
    override fun createFromParcel(parcel: Parcel): CameraContentData =
        parcel.run {
            // A null string here throws a NullPointerException.
            CameraContentData(
                nextTest = readString()!!,
                currentProgressPercent = readInt()
            )
        }

    override fun newArray(size: Int): Array<CameraContentData?> = arrayOfNulls(size)

}
