package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContent

/**
 *
 * This data class is used to store the content for user interaction in the screen testing. It contains
 * properties such as nextTest, currentProgressPercent, and backgroundImageUrl, which define the next test to be performed,
 * the current progress percent of the test, and the background image URL, respectively.
 *
 * @property nextTest Defines the next test to be performed.
 * @property currentProgressPercent Defines the current progress percent
 * @property backgroundImageUrl Defines the background image URL.
 *
 * @constructor The constructor has default values for all properties.
 */
data class ScreenContentData(
    override val nextTest: String = "",
    override val currentProgressPercent: Int = 25,
    val backgroundImageUrl: String = ""
) : BaseTestContent {
    companion object {
        /**
         * A CREATOR object that is a Parcelable.Creator implementation for ScreenContentData.
         * It creates a new ScreenContentData object from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ScreenContentData> = ScreenContentParcelCreator()
    }

    /**
     * Describes the kinds of special objects contained in this Parcelable's marshaled representation.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flattens this object into a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written in constructor order, and createFromParcel reads them back in the
        // same order, so reordering or adding a field here must be mirrored there.
        dest.writeString(nextTest)
        dest.writeInt(currentProgressPercent)
        dest.writeString(backgroundImageUrl)
    }

    /**
     * ScreenContentParcelCreator class provides methods to create and return an array of ScreenContentData objects from a Parcel.
     */
    private class ScreenContentParcelCreator : Parcelable.Creator<ScreenContentData> {
        override fun createFromParcel(parcel: Parcel): ScreenContentData {
            // A null string in the parcel throws here; writing an empty string avoids that, since
            // the properties themselves are non-null.
            return ScreenContentData(parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
        }

        /**
         * Array slots start as null; the framework fills them after creation.
         */
        override fun newArray(size: Int): Array<ScreenContentData?> {
            return arrayOfNulls(size)
        }
    }
}
