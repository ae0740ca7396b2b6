/*
 * Describes one hardware-button test, deriving a display name and an Android key code from its
 * TestTypeEnum id and parcelling all five fields. The defaults are evaluated once, from the id
 * given to the constructor: ButtonTestData(id = TestTypeEnum.VOLUME_UP) gets the name "Volume Up"
 * and the buttonType KeyEvent.KEYCODE_VOLUME_UP. The default FLASHLIGHT id, like any id outside
 * the five button types, falls through to an empty name and a buttonType of 0.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import android.view.KeyEvent
import zenvotra.sdk.coresdk.features.test.activities.ButtonTestActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestData
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

data class ButtonTestData(
    override var id: TestTypeEnum = TestTypeEnum.FLASHLIGHT,
    override val name: String = when (id) {
        TestTypeEnum.VOLUME_UP -> "Volume Up"
        TestTypeEnum.VOLUME_DOWN -> "Volume Down"
        TestTypeEnum.BACK_BUTTON -> "Tombol Kembali"
        TestTypeEnum.HOME_BUTTON -> "Tombol Home"
        TestTypeEnum.POWER_BUTTON -> "Tombol Power"
        else -> ""
    },
    override var testStatus: TestStatus = TestStatus.NOT_TESTED(),
    override val targetActivityClass: String = ButtonTestActivity::class.java.name,
    // Android key code of the button under test
    var buttonType: Int = when (id) {
        TestTypeEnum.VOLUME_UP -> KeyEvent.KEYCODE_VOLUME_UP
        TestTypeEnum.VOLUME_DOWN -> KeyEvent.KEYCODE_VOLUME_DOWN
        TestTypeEnum.BACK_BUTTON -> KeyEvent.KEYCODE_BACK
        TestTypeEnum.HOME_BUTTON -> KeyEvent.KEYCODE_HOME
        TestTypeEnum.POWER_BUTTON -> KeyEvent.KEYCODE_POWER
        else -> 0
    }
) : BaseTestData {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id.name)
        parcel.writeString(name)
        parcel.writeParcelable(testStatus, flags)
        parcel.writeString(targetActivityClass)
        // buttonType is written last, after the four fields shared with the other test data
        // classes, and createFromParcel reads it last.
        parcel.writeInt(buttonType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ButtonTestData> {
        override fun createFromParcel(parcel: Parcel): ButtonTestData {
            // All five values are passed positionally, so name and buttonType come from the parcel
            // rather than being recomputed from id.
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
