/*
 * Holds the WiFi test's identity, display name, mutable status and target screen class name, and
 * moves them through an Android Parcel. Fields go out and come back in one fixed order: id, name,
 * status, target class. writeToParcel and CREATOR must change together.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestData
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

/**
 * Core Testing Parameter Data for WiFi Test
 * SDK User can use this class to create testing parameter
 */
data class WifiTestData @JvmOverloads constructor(
    override val id: TestTypeEnum = TestTypeEnum.WIFI,
    override val name: String = "Wifi",
    override var testStatus: TestStatus = TestStatus.NOT_TESTED(),
    override val targetActivityClass: String = "",
) : BaseTestData, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id.name)
        parcel.writeString(name)
        // The status is nested as its own Parcelable. The creator reads it with this class's class
        // loader and casts it to TestStatus.
        parcel.writeParcelable(testStatus, flags)
        parcel.writeString(targetActivityClass)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WifiTestData> = object : Parcelable.Creator<WifiTestData> {
            // A null string or status, or an id name with no matching TestTypeEnum constant,
            // throws here instead of returning an object.
            override fun createFromParcel(parcel: Parcel): WifiTestData {
                return WifiTestData(
                    TestTypeEnum.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readParcelable(WifiTestData::class.java.classLoader) as TestStatus,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<WifiTestData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
