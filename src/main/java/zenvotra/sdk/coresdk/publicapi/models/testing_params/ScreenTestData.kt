package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.features.test.activities.ScreenGameActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestData
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

/**
 * This data class represents test data for the screen test. It holds the test's ID, name, test status, and the target activity class name.
 * A parcelable object that implements the BaseTestData
 *
 * @property id Defines the test's ID.
 * @property name Defines the test's name.
 * @property testStatus Defines the test's status.
 * @property targetActivityClass Defines the class name of the target activity.
 * @see BaseTestData
 */
data class ScreenTestData(
    override var id: TestTypeEnum = TestTypeEnum.FRONT_SCREEN,
    override val name: String = "Front Screen",
    override var testStatus: TestStatus = TestStatus.NOT_TESTED(),
    override val targetActivityClass: String = ScreenGameActivity::class.java.name
) : BaseTestData {
    companion object {
        /**
         * A [Parcelable.Creator] object that can create a [ScreenTestData] object from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ScreenTestData> = ScreenTestParcelCreator()
    }

    /**
     * Describes the kinds of special objects contained in this Parcelable's marshaled representation.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flattens this object into a Parcel.
     *
     * @param parcel The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is written by name, so renaming an enum constant breaks parcels written before
        // the rename, while reordering constants does not.
        parcel.writeString(id.name)
        parcel.writeString(name)
        // testStatus is written as a nested Parcelable, so its class name goes into the parcel and
        // is resolved with the class loader on the read side.
        parcel.writeParcelable(testStatus, flags)
        parcel.writeString(targetActivityClass)
    }

    /**
     * A parcelable creator class for ScreenTestData.
     */
    private class ScreenTestParcelCreator :
        Parcelable.Creator<ScreenTestData> {
        /**
         * Reads follow the write order exactly: id name, name, status, activity class name. An
         * enum name absent from TestTypeEnum makes valueOf throw IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel) = ScreenTestData(
            TestTypeEnum.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readParcelable<TestStatus?>(ScreenTestData::class.java.classLoader)
                    as TestStatus,
            parcel.readString()!!
        )

        /**
         * Slots start as null and are filled by the framework.
         */
        override fun newArray(size: Int): Array<ScreenTestData?> {
            return arrayOfNulls(size)
        }
    }
}
