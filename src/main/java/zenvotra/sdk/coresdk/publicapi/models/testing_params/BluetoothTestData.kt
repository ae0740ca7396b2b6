/*
 * Describes the Bluetooth entry of the test list, holding its type id, display name, current
 * status and the class name of the activity that runs it, and moves these through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the four fields in the same
 * order, because a Parcel is read back sequentially.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.features.test.activities.BleActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestData
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

data class BluetoothTestData(
    override val id: TestTypeEnum = TestTypeEnum.BLUETOOTH,
    override val name: String = "Bluetooth",
    override var testStatus: TestStatus = TestStatus.NOT_TESTED(),
    override val targetActivityClass: String = BleActivity::class.java.name,
) : BaseTestData {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id.name)
        parcel.writeString(name)
        // The status goes in as a nested Parcelable, so reading it back needs a class loader that
        // can find TestStatus.
        parcel.writeParcelable(testStatus, flags)
        parcel.writeString(targetActivityClass)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BluetoothTestData> {
        override fun createFromParcel(parcel: Parcel): BluetoothTestData {
            // Reads in write order; valueOf throws on an unknown enum name, and each !! throws if
            // a value arrived as null.
            return BluetoothTestData(
                TestTypeEnum.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readParcelable<TestStatus>(BluetoothTestData::class.java.classLoader)!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BluetoothTestData?> {
            return arrayOfNulls(size)
        }
    }
}
