/*
 * Reads a CameraTestData from a parcel in the order writeToParcel used: id name, label, status,
 * then activity class name.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

internal class CameraTestDataCreator : Parcelable.Creator<CameraTestData> {
    override fun createFromParcel(parcel: Parcel): CameraTestData = parcel.run {
        // A null string or status throws, an unknown id name makes valueOf throw, and the status
        // is loaded with this class's class loader.
        CameraTestData(
            id = TestTypeEnum.valueOf(readString()!!),
            name = readString()!!,
            testStatus = readParcelable<TestStatus>(CameraTestData::class.java.classLoader)!!,
            targetActivityClass = readString()!!
        )
    }

    override fun newArray(size: Int): Array<CameraTestData?> = arrayOfNulls(size)
}
