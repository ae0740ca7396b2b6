/*
 * Describes the fingerprint test as a parcelable record: its type, display name, mutable status,
 * the class name of the activity that runs it, and whether an initial biometric removal step is
 * required. writeToParcel and CREATOR.createFromParcel must keep the same field order, because
 * Parcel values are read back by position.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.features.test.activities.FingerprintActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestData
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

data class FingerprintTestData(
    override val id: TestTypeEnum = TestTypeEnum.FINGERPRINT,
    override val name: String = "Fingerprint",
    override var testStatus: TestStatus = TestStatus.NOT_TESTED(),
    override val targetActivityClass: String = FingerprintActivity::class.java.name,
    val requireInitialBiometricRemoval: Boolean = true
) : BaseTestData {
    companion object CREATOR : Parcelable.Creator<FingerprintTestData> {
        override fun createFromParcel(parcel: Parcel): FingerprintTestData =
            FingerprintTestData(
                TestTypeEnum.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readParcelable<TestStatus>(FingerprintTestData::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<FingerprintTestData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id.name)
        parcel.writeString(name)
        parcel.writeParcelable(testStatus, flags)
        parcel.writeString(targetActivityClass)
        parcel.writeInt(if (requireInitialBiometricRemoval) 1 else 0)
    }
}
