/*
 * Holds the vibration test's next-test name and progress percent, defaulting to 25, and converts
 * them to a Parcel and back. The write order and the creator's read order must stay the same.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContent

data class VibrationContentData(
    override val nextTest: String = "",
    override val currentProgressPercent: Int = 25
): Parcelable, BaseTestContent {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(nextTest)
        writeInt(currentProgressPercent)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VibrationContentData> = VibrationContentCreator()

        class VibrationContentCreator : Parcelable.Creator<VibrationContentData> {
            override fun createFromParcel(source: Parcel): VibrationContentData = source.run {
                // Reads the string before the int, mirroring writeToParcel. The !! throws if the
                // string comes back null.
                VibrationContentData(readString()!!, readInt())
            }

            override fun newArray(size: Int): Array<VibrationContentData?> = arrayOfNulls(size)
        }
    }
}
