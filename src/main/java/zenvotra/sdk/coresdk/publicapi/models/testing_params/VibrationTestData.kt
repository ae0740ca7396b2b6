/*
 * Holds the vibration test's identity, display name, mutable status and target screen class name,
 * and moves them through an Android Parcel. Fields go out and come back in one fixed order with no
 * tags between them: id, name, status, target class. writeToParcel and CREATOR.createFromParcel
 * must therefore change together.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.features.test.activities.VibrationActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestData
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

/**
 * Core Testing Parameter Data for Vibration Test
 * SDK User can use this class to create testing parameter
 */
data class VibrationTestData @JvmOverloads constructor(
    override val id: TestTypeEnum = TestTypeEnum.VIBRATION,
    override val name: String = "Vibration",
    override var testStatus: TestStatus = TestStatus.NOT_TESTED(),
    override val targetActivityClass: String = VibrationActivity::class.java.name,
) : BaseTestData, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by its constant name, which the creator turns back into a value with
        // valueOf.
        parcel.writeString(id.name)
        parcel.writeString(name)
        parcel.writeParcelable(testStatus, flags)
        parcel.writeString(targetActivityClass)
    }

    /**
     * Zero marks the parcel as carrying no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VibrationTestData> =
            object : Parcelable.Creator<VibrationTestData> {
                // Reads in write order. A null string or status, or an unknown enum name, throws
                // here instead of producing a partial object.
                override fun createFromParcel(parcel: Parcel): VibrationTestData {
                    return VibrationTestData(
                        TestTypeEnum.valueOf(parcel.readString()!!),
                        parcel.readString()!!,
                        parcel.readParcelable(VibrationTestData::class.java.classLoader) as TestStatus,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<VibrationTestData?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
