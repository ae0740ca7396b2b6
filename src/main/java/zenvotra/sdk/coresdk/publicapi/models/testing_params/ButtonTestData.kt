package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.features.test.activities.ButtonTestActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestData
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

data class ButtonTestData(
    override var id: TestTypeEnum = TestTypeEnum.FLASHLIGHT,
    override val name: String = when (id.ordinal) {
        3 -> "Volume Up"
        4 -> "Volume Down"
        5 -> "Tombol Kembali"
        6 -> "Tombol Home"
        7 -> "Tombol Power"
        else -> ""
    },
    override var testStatus: TestStatus = TestStatus.NOT_TESTED(),
    override val targetActivityClass: String = ButtonTestActivity::class.java.name,
    // Android key code of the button under test
    var buttonType: Int = when (id.ordinal) {
        3 -> 24
        4 -> 25
        5 -> 4
        6 -> 3
        7 -> 26
        else -> 0
    }
) : BaseTestData {

    // Field order is the wire format: id by enum name, name, status, activity class, then the key
    // code as an int.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id.name)
        parcel.writeString(name)
        parcel.writeParcelable(testStatus, flags)
        parcel.writeString(targetActivityClass)
        parcel.writeInt(buttonType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ButtonTestData> {
        /**
         * The parcel restores name and buttonType as written instead of re-deriving them from id.
         */
        override fun createFromParcel(parcel: Parcel): ButtonTestData {
            return ButtonTestData(
                TestTypeEnum.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readParcelable<TestStatus>(ButtonTestData::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ButtonTestData?> {
            return arrayOfNulls(size)
        }
    }
}
