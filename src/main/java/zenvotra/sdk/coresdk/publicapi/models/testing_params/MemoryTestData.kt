/*
 * Describes the memory test's id, display name, current status and target activity name, and moves
 * them through a Parcel. The enum is stored by name and the status as a nested Parcelable, and
 * CREATOR reads the four values back in write order.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcelable
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestData
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

data class MemoryTestData @JvmOverloads constructor(
    override val id: TestTypeEnum = TestTypeEnum.MEMORY,
    override val name: String = "Memory",
    override var testStatus: TestStatus = TestStatus.NOT_TESTED(),
    override val targetActivityClass: String = "",
) : BaseTestData {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // The id is stored as its constant name, and valueOf in CREATOR throws
        // IllegalArgumentException if that name matches no enum entry.
        parcel.writeString(id.name)
        parcel.writeString(name)
        parcel.writeParcelable(testStatus, flags)
        parcel.writeString(targetActivityClass)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MemoryTestData> = object: Parcelable.Creator<MemoryTestData> {
            override fun createFromParcel(parcel: android.os.Parcel): MemoryTestData {
                return MemoryTestData(
                    TestTypeEnum.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readParcelable<TestStatus>(MemoryTestData::class.java.classLoader)!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<MemoryTestData?> {
                return arrayOfNulls(size)
            }

        }
    }
}
