package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

/**
 *
 * This abstract class represents the base class for screen test parameters.
 * It defines the basic structure of the test parameters, including the UI and test models.
 * It is a sealed class, which means it cannot be extended outside of this file.
 * The classes that extend this class are [FrontScreenTestParams] and [BackScreenTestParams], which represent
 * the front and back screen test parameters, respectively.
 *
 * @property uiModel The UI model for the test.
 * @property testModel The test model for the test.
 */
sealed class ScreenTestParams(
    override val uiModel: ScreenContentData = ScreenContentData(),
    override val testModel: ScreenTestData = ScreenTestData()
) : BaseTestParams {

    /**
     *
     * This class represents the test parameters for the front screen.
     * It implements the [BaseTestParams] interface and extends the [ScreenTestParams] sealed class.
     * It contains two properties: uiModel and testModel, which represent the UI and test data, respectively.
     *
     * @property uiModel The [ScreenContentData] object that contains the UI data for the test.
     * @property testModel The ScreenTestData object that contains the test data for the test.
     */
    data class FrontScreenTestParams(
        override val uiModel: ScreenContentData = ScreenContentData(),
        override val testModel: ScreenTestData = ScreenTestData()
    ) : ScreenTestParams() {
        /**
         * The id is forced to FRONT_SCREEN even when a caller passes a ScreenTestData with another
         * id. The ScreenTestData instance is mutated in place, so any other holder of that same
         * instance sees the change.
         */
        init {
            testModel.id = TestTypeEnum.FRONT_SCREEN
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The content data is written first and the test data second, with no type tag. A parcel
         * holds no marker saying front or back; the creator used to read it decides which, and its
         * init block then resets the id.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            uiModel.writeToParcel(dest, flags)
            testModel.writeToParcel(dest, flags)
        }

        companion object {
            /**
             * A [Parcelable.Creator] implementation for the [FrontScreenTestParams] data class.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<FrontScreenTestParams> = FrontScreenTestParamsParcelCreator()
        }

        private class FrontScreenTestParamsParcelCreator :
            Parcelable.Creator<FrontScreenTestParams> {
            /**
             * Both nested creators read from the same parcel cursor, so their order must match
             * writeToParcel. A parcel written by BackScreenTestParams, if read here, comes back
             * with its id overwritten to FRONT_SCREEN.
             */
            override fun createFromParcel(parcel: Parcel): FrontScreenTestParams {
                return FrontScreenTestParams(
                    ScreenContentData.CREATOR.createFromParcel(parcel),
                    ScreenTestData.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<FrontScreenTestParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This is the data class that represents the test parameters for the back screen.
     * It extends the base class [ScreenTestParams] and initializes the testModel with the TestTypeEnum.BACK_SCREEN value.
     * It implements the [Parcelable] interface.
     */
    data class BackScreenTestParams(
        override val uiModel: ScreenContentData = ScreenContentData(),
        override val testModel: ScreenTestData = ScreenTestData(name = "Back Screen")
    ) : ScreenTestParams() {
        /**
         * The id is forced to BACK_SCREEN whatever was passed. The ScreenTestData instance is
         * mutated in place, so sharing one instance between a front and a back params object
         * leaves it with whichever id was set last.
         */
        init {
            testModel.id = TestTypeEnum.BACK_SCREEN
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is identical to FrontScreenTestParams; the subtype is not recorded in the
         * parcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            uiModel.writeToParcel(dest, flags)
            testModel.writeToParcel(dest, flags)
        }

        companion object {
            /**
             * The [Parcelable.Creator] implementation for the [BackScreenTestParams] data class.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<BackScreenTestParams> = BackScreenTestParamsParcelCreator()
        }

        private class BackScreenTestParamsParcelCreator : Parcelable.Creator<BackScreenTestParams> {
            /**
             * Reads in the same order as writeToParcel: content data, then test data. The init
             * block then sets the id to BACK_SCREEN regardless of what was parceled.
             */
            override fun createFromParcel(parcel: Parcel): BackScreenTestParams {
                return BackScreenTestParams(
                    ScreenContentData.CREATOR.createFromParcel(parcel),
                    ScreenTestData.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<BackScreenTestParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
