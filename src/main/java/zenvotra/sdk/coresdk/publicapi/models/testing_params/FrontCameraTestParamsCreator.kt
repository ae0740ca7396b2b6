/*
 * Rebuilds a FrontCameraTestParams from a parcel by having the content-data and test-data creators
 * read from the same parcel.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

internal class FrontCameraTestParamsCreator : Parcelable.Creator<CameraTestParams.FrontCameraTestParams> {
    override fun createFromParcel(parcel: Parcel): CameraTestParams.FrontCameraTestParams =
        parcel.run {
            // Content data is read before test data, and the constructor then resets the test id
            // to FRONT_CAMERA.
            CameraTestParams.FrontCameraTestParams(
                uiModel = CameraContentData.CREATOR.createFromParcel(parcel),
                testModel = CameraTestData.CREATOR.createFromParcel(parcel)
            )
        }

    override fun newArray(size: Int): Array<CameraTestParams.FrontCameraTestParams?> =
        arrayOfNulls(size)
}
