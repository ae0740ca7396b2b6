/*
 * Pairs camera content data with camera test data for a back or front camera test, and each
 * variant parcels the content fields and then the test fields. Each variant's init forces the id
 * on its test data, so the id matches the variant whatever id was passed in or read from a parcel.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

sealed class CameraTestParams(
    open override val uiModel: CameraContentData = CameraContentData(),
    open override val testModel: CameraTestData = CameraTestData()
) : BaseTestParams {

    data class BackCameraTestParams(
        override val uiModel: CameraContentData = CameraContentData(),
        override val testModel: CameraTestData = CameraTestData()
    ) : CameraTestParams() {

        init {
            // This changes the passed CameraTestData object itself, so any other holder of the
            // same instance sees the new id too.
            testModel.id = TestTypeEnum.BACK_CAMERA
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                uiModel.writeToParcel(this, flags)
                testModel.writeToParcel(this, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackCameraTestParams> = BackCameraTestParamsCreator()
        }

    }

    data class FrontCameraTestParams(
        override val uiModel: CameraContentData = CameraContentData(),
        override val testModel: CameraTestData = CameraTestData(name = "Front Camera")
    ) : CameraTestParams() {

        /**
         * Only the default testModel carries the front label, so a passed one keeps its own name,
         * but its id is still overwritten here.
         */
        init {
            testModel.id = TestTypeEnum.FRONT_CAMERA
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                uiModel.writeToParcel(this, flags)
                testModel.writeToParcel(this, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FrontCameraTestParams> = FrontCameraTestParamsCreator()
        }
    }
}
