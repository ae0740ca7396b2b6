/*
 * Rebuilds a BackCameraTestParams from a parcel by having the content-data and test-data creators
 * read from the same parcel.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

internal class BackCameraTestParamsCreator : Parcelable.Creator<CameraTestParams.BackCameraTestParams> {
    override fun createFromParcel(parcel: Parcel): CameraTestParams.BackCameraTestParams =
        parcel.run {
            // Content data is read before test data, the order BackCameraTestParams.writeToParcel
            // writes them.
            CameraTestParams.BackCameraTestParams(
                uiModel = CameraContentData.CREATOR.createFromParcel(parcel),
                testModel = CameraTestData.CREATOR.createFromParcel(parcel)
            )
        }

    override fun newArray(size: Int): Array<CameraTestParams.BackCameraTestParams?> =
        arrayOfNulls(size)
}
