/*
 * Holds the WiFi test's UI content and moves it through an Android Parcel. The content is a
 * next-test label, a progress value, a dialog image resource id with an image URL, and dialog
 * title and body string resource ids. These default to WiFi drawables and strings, with progress
 * at 25. The six values are written and rebuilt in one fixed order.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.R
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContent
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContentDialog

/**
 * Core Testing Parameter UI Content for WiFi Test
 * SDK User can use this class to create testing parameter
 */
data class WifiContentData @JvmOverloads constructor(
    override val nextTest : String = "",
    override val currentProgressPercent : Int = 25,

    override val dialogImageResId: Int = R.drawable.core_wifi_illustration,
    override val dialogImageImageUrl: String = "",
    override val dialogTitle: Int = R.string.core_test_wifi,
    override val dialogContent:Int = R.string.core_test_wifi_content,
) : BaseTestContent, BaseTestContentDialog, Parcelable {

    /**
     * The order is string, int, int, string, int, int, and the creator reads the same sequence.
     * Adding or moving a field therefore means changing both places.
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

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WifiContentData> = object : Parcelable.Creator<WifiContentData> {
            // Strings are force-unwrapped, so a parcel holding null for nextTest or the image URL
            // throws rather than building an object.
            override fun createFromParcel(parcel: Parcel): WifiContentData {
                return WifiContentData(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<WifiContentData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
