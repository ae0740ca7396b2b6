/*
 * Describes the content shown for the accelerometer test: the next test's name, a progress percent
 * defaulting to 25, and a dialog's image resource, image URL, title and body, whose defaults point
 * at the accelerometer drawable and string resources. The class is Parcelable, and writeToParcel
 * and CREATOR handle the six fields in constructor order.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.R
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContent
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContentDialog

data class AccelerometerContentData @JvmOverloads constructor(
    override val nextTest: String = "",
    override val currentProgressPercent: Int = 25,
    override val dialogImageResId: Int = R.drawable.core_accelerometer_illustrator,
    override val dialogImageImageUrl: String = "",
    override val dialogTitle: Int = R.string.core_test_accelerometer_label,
    override val dialogContent: Int = R.string.core_test_accelerometer_content
) : BaseTestContent, BaseTestContentDialog {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nextTest)
        dest.writeInt(currentProgressPercent)
        dest.writeInt(dialogImageResId)
        dest.writeString(dialogImageImageUrl)
        dest.writeInt(dialogTitle)
        dest.writeInt(dialogContent)
    }

    companion object CREATOR : Parcelable.Creator<AccelerometerContentData> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them, so a change to one order
         * must be mirrored in the other, or values shift into the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): AccelerometerContentData {
            return AccelerometerContentData(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AccelerometerContentData?> {
            return arrayOfNulls(size)
        }
    }
}
