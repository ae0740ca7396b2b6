/*
 * Holds the next-test text, progress value and dialog assets shown for the memory test, and
 * flattens them into a Parcel. writeToParcel and CREATOR use one fixed order of six values, so
 * adding or reordering a property means changing both.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcelable
import zenvotra.sdk.coresdk.R
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContent
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContentDialog

/**
 * The defaults give a progress of 25 and the storage illustration, and dialogTitle and
 * dialogContent hold string resource ids rather than text.
 */
data class MemoryContentData @JvmOverloads constructor(
    override val nextTest: String = "",
    override val currentProgressPercent: Int = 25,
    override val dialogImageResId: Int = R.drawable.core_storage_illustration,
    override val dialogImageImageUrl: String = "",
    override val dialogTitle: Int = R.string.core_test_memory_title,
    override val dialogContent: Int = R.string.core_test_memory_content
) : BaseTestContent, BaseTestContentDialog {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // Values go in by position in the order string, int, int, string, int, int, and the reader
        // must follow exactly that sequence.
        parcel.writeString(nextTest)
        parcel.writeInt(currentProgressPercent)
        parcel.writeInt(dialogImageResId)
        parcel.writeString(dialogImageImageUrl)
        parcel.writeInt(dialogTitle)
        parcel.writeInt(dialogContent)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MemoryContentData> = object: Parcelable.Creator<MemoryContentData> {
            override fun createFromParcel(parcel: android.os.Parcel): MemoryContentData {
                return MemoryContentData(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<MemoryContentData?> {
                return arrayOfNulls(size)
            }

        }
    }
}
