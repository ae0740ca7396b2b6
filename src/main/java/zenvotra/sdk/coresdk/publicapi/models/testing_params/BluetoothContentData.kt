/*
 * Holds the Bluetooth test's next-test name and progress percent, which default to an empty string
 * and 25, and writes them to a Parcel in that order.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContent

data class BluetoothContentData @JvmOverloads constructor(
    override val nextTest: String = "",
    override val currentProgressPercent: Int = 25
): BaseTestContent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nextTest)
        dest.writeInt(currentProgressPercent)
    }

    companion object CREATOR : Parcelable.Creator<BluetoothContentData> {
        /**
         * Fields come back in write order, string then int, and the !! throws if the parcel holds
         * a null string where nextTest was written.
         */
        override fun createFromParcel(parcel: Parcel): BluetoothContentData {
            return BluetoothContentData(
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BluetoothContentData?> {
            return arrayOfNulls(size)
        }
    }
}
