/*
 * Describes one camera test (its type, label, status and the class name of the activity that runs
 * it) and parcels these fields for CameraTestDataCreator to read back in order.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.features.test.activities.CameraTestActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestData
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

data class CameraTestData(
    override var id: TestTypeEnum = TestTypeEnum.BACK_CAMERA,
    override val name: String = "Back Camera",
    override var testStatus: TestStatus = TestStatus.NOT_TESTED(),
    override val targetActivityClass: String = CameraTestActivity::class.java.name
) : BaseTestData {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // The enum is stored by name, and the creator maps it back with valueOf, so that name
            // must still exist when the parcel is read.
            writeString(id.name)
            writeString(name)
            writeParcelable(testStatus, flags)
            writeString(targetActivityClass)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CameraTestData> = CameraTestDataCreator()
    }
}
