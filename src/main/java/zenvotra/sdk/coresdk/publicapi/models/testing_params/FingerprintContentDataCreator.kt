/*
 * Reads a FingerprintContentData back from a parcel, string first and int second, as writeToParcel
 * wrote them.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

internal class FingerprintContentDataCreator : Parcelable.Creator<FingerprintContentData> {
    override fun createFromParcel(parcel: Parcel): FingerprintContentData =
        parcel.run {
            // A null string here throws a NullPointerException.
            FingerprintContentData(
                nextTest = readString()!!,
                currentProgressPercent = readInt()
            )
        }

    override fun newArray(size: Int): Array<FingerprintContentData?> = arrayOfNulls(size)

}
