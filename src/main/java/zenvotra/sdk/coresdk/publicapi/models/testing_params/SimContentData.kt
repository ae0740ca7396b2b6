/*
 * Carries the SIM test's dialog display values and progress percentage across a Parcel.
 * writeToParcel emits the six properties in constructor order and CREATOR reads them back by
 * position, so both sides must change together whenever a property is added, removed or reordered.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.R
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContent
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContentDialog

data class SimContentData @JvmOverloads constructor(
    override val nextTest : String = "",
    override val currentProgressPercent : Int = 25,
    override val dialogImageResId: Int = R.drawable.core_sim_img,
    override val dialogImageImageUrl: String = "",
    override val dialogTitle: Int = R.string.core_test_sim,
    override val dialogContent: Int = R.string.core_test_sim_content
): BaseTestContent, BaseTestContentDialog, Parcelable {

    /**
     * Both string writes hold non-null values, which is what lets createFromParcel apply !! to
     * readString.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nextTest)
        parcel.writeInt(currentProgressPercent)
        parcel.writeInt(dialogImageResId)
        parcel.writeString(dialogImageImageUrl)
        parcel.writeInt(dialogTitle)
        parcel.writeInt(dialogContent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimContentData> {
        override fun createFromParcel(parcel: Parcel): SimContentData {
            // Arguments map by position to nextTest, currentProgressPercent, dialogImageResId,
            // dialogImageImageUrl, dialogTitle and dialogContent.
            return SimContentData(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SimContentData?> {
            return arrayOfNulls(size)
        }
    }
}
