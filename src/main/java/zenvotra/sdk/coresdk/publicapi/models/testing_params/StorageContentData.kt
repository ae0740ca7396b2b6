/*
 * Holds the storage test dialog's next-test name, progress percent, image (resource id or URL),
 * title and body text ids, and converts them to an Android Parcel and back. writeToParcel writes
 * the six fields in constructor order, and StorageContentCreator reads them back in that same
 * order. Adding, removing or reordering a field means changing both places together. Otherwise
 * later reads pick up the wrong values.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.R
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContent
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContentDialog

data class StorageContentData(
    override val nextTest: String = "",
    override val currentProgressPercent: Int = 25,
    override val dialogImageResId: Int = R.drawable.core_storage_illustration,
    override val dialogImageImageUrl: String = "",
    override val dialogTitle: Int = R.string.core_test_storage_label,
    override val dialogContent: Int = R.string.core_test_storage_content
) : Parcelable, BaseTestContent, BaseTestContentDialog {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(nextTest)
        writeInt(currentProgressPercent)
        writeInt(dialogImageResId)
        writeString(dialogImageImageUrl)
        writeInt(dialogTitle)
        writeInt(dialogContent)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StorageContentData> = StorageContentCreator()

        class StorageContentCreator: Parcelable.Creator<StorageContentData> {
            override fun createFromParcel(source: Parcel): StorageContentData = source.run {
                // Arguments are positional: nextTest, percent, image id, image URL, title,
                // content. Each read must line up with the matching write.
                StorageContentData(
                    readString()!!,
                    readInt(),
                    readInt(),
                    readString()!!,
                    readInt(),
                    readInt())
            }

            override fun newArray(size: Int): Array<StorageContentData?> = arrayOfNulls(size)
        }
    }
}
