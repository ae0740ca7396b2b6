/*
 * Describes the storage test entry: its type, display name, changeable status and target activity
 * class name, with a Parcel round trip. writeToParcel and StorageTestDataCreator handle the four
 * fields in the same order.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestData
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

data class StorageTestData(
    override val id: TestTypeEnum = TestTypeEnum.STORAGE,
    override val name: String = "Storage",
    override var testStatus: TestStatus = TestStatus.NOT_TESTED(),
    override val targetActivityClass: String = ""
) : Parcelable, BaseTestData {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The enum is stored by its name. On read, valueOf throws IllegalArgumentException if no
        // constant has that name.
        writeString(id.name)
        writeString(name)
        // The status is nested as its own Parcelable, so the reader needs a class loader to
        // rebuild it.
        writeParcelable(testStatus, flags)
        writeString(targetActivityClass)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StorageTestData> = StorageTestDataCreator()

        class StorageTestDataCreator: Parcelable.Creator<StorageTestData> {
            override fun createFromParcel(source: Parcel): StorageTestData = source.run {
                // The status is read with this class's loader. The !! throws if the parcel gives
                // back null.
                StorageTestData(
                    TestTypeEnum.valueOf(readString()!!),
                    readString()!!,
                    readParcelable<TestStatus>(StorageTestData::class.java.classLoader)!!,
                    readString()!!
                )
            }

            override fun newArray(size: Int): Array<StorageTestData?> = arrayOfNulls(size)
        }
    }
}
