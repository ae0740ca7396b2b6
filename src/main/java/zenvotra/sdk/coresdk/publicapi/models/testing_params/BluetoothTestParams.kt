/*
 * Bundles the Bluetooth test's UI content and test data so that both travel in one Parcel, with
 * each part writing and then reading its own fields back to back.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

data class BluetoothTestParams(
    override val uiModel: BluetoothContentData = BluetoothContentData(),
    override val testModel: BluetoothTestData = BluetoothTestData(),
) : BaseTestParams {

    companion object CREATOR : Parcelable.Creator<BluetoothTestParams> {
        override fun createFromParcel(parcel: Parcel): BluetoothTestParams {
            // Reads the content part first and the test data second, matching writeToParcel;
            // swapping either order would misread every field after the swap.
            return BluetoothTestParams(
                BluetoothContentData.CREATOR.createFromParcel(parcel),
                BluetoothTestData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<BluetoothTestParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        uiModel.writeToParcel(parcel, flags)
        testModel.writeToParcel(parcel, flags)
    }
}
