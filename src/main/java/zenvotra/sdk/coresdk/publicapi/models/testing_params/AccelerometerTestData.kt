/*
 * Records the accelerometer test's identity, display name, mutable status and target activity
 * class name, and carries them across a Parcel.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestData
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

data class AccelerometerTestData @JvmOverloads constructor(
    override val id: TestTypeEnum = TestTypeEnum.ACCELEROMETER,
    override val name: String = "Accelerometer",
    override var testStatus: TestStatus = TestStatus.NOT_TESTED(),
    override val targetActivityClass: String = ""
) : BaseTestData {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is stored by its name, so createFromParcel rebuilds it with valueOf, which
        // throws if the name matches no TestTypeEnum constant.
        dest.writeString(id.name)
        dest.writeString(name)
        dest.writeParcelable(testStatus, flags)
        dest.writeString(targetActivityClass)
    }

    companion object CREATOR : Parcelable.Creator<AccelerometerTestData> {
        override fun createFromParcel(parcel: Parcel): AccelerometerTestData {
            // The status is read with this class's class loader so that the Parcelable TestStatus
            // subtype can be resolved, and each !! throws if a null comes back where a value was
            // expected.
            return AccelerometerTestData(
                TestTypeEnum.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readParcelable<TestStatus>(AccelerometerTestData::class.java.classLoader)!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AccelerometerTestData?> {
            return arrayOfNulls(size)
        }
    }
}
