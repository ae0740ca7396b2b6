/*
 * Parcelable description of the flashlight test, holding its type, display name, mutable status
 * and the class name of TorchActivity, the screen that runs it. Fields are written and read back
 * in the fixed order id, name, status, activity class, and both methods must keep that order.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.features.test.activities.TorchActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestData
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

data class FlashlightTestData(
    override val id: TestTypeEnum = TestTypeEnum.FLASHLIGHT,
    override val name: String = "Flashlight",
    override var testStatus: TestStatus = TestStatus.NOT_TESTED(),
    override val targetActivityClass: String = TorchActivity::class.java.name
) : BaseTestData {
    companion object CREATOR : Parcelable.Creator<FlashlightTestData> {
        override fun createFromParcel(parcel: Parcel): FlashlightTestData =
            FlashlightTestData(
                TestTypeEnum.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readParcelable<TestStatus>(FlashlightTestData::class.java.classLoader)!!,
                parcel.readString()!!)

        override fun newArray(size: Int): Array<FlashlightTestData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id.name)
        parcel.writeString(name)
        // testStatus is a var, so the value parceled is whatever status is current when
        // writeToParcel runs.
        parcel.writeParcelable(testStatus, flags)
        parcel.writeString(targetActivityClass)
    }
}
