/*
 * Describes the SIM test's identity, status and target screen and flattens them into a Parcel. The
 * enum id travels as its name string and the mutable status as a nested Parcelable, and CREATOR
 * reads everything back in write order.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestData
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

data class SimTestData @JvmOverloads constructor(
    override val id : TestTypeEnum = TestTypeEnum.SIM,
    override val name : String = "Sim",
    override var testStatus: TestStatus = TestStatus.NOT_TESTED(),
    override val targetActivityClass: String = ""
): BaseTestData, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The constant's name, not its ordinal, is stored; on read, valueOf throws
        // IllegalArgumentException if no constant has that name.
        parcel.writeString(id.name)
        parcel.writeString(name)
        // writeParcelable records the concrete status class, which readParcelable restores using
        // this class's loader.
        parcel.writeParcelable(testStatus, flags)
        parcel.writeString(targetActivityClass)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimTestData> {
        override fun createFromParcel(parcel: Parcel): SimTestData {
            return SimTestData(
                TestTypeEnum.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readParcelable<TestStatus>(SimTestData::class.java.classLoader)!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SimTestData?> {
            return arrayOfNulls(size)
        }
    }
}
