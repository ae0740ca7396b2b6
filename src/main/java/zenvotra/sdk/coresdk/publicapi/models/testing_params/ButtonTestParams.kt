/*
 * Describes five physical-button tests (home, back, power, volume down and volume up) and moves
 * them between components through Android's Parcel. Each test pairs a ButtonContentData UI model
 * with a ButtonTestData test model. Each subclass's init block stamps its own TestTypeEnum id and
 * KeyEvent key code onto the test model, whether that model came from a caller, a default or a
 * parcel. Writing puts the UI model first and the test model second, and each CREATOR reads them
 * back in that same order, so the two sides must stay in step.
 */
package zenvotra.sdk.coresdk.publicapi.models.testing_params

import android.os.Parcel
import android.os.Parcelable
import android.view.KeyEvent

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

/**
 * Being sealed, this class has only the five nested data classes as subtypes, so a when over
 * ButtonTestParams can be exhaustive. Subclasses call the no-argument constructor, so the base
 * builds its own default models, but every read of uiModel or testModel dispatches to the
 * subclass's overriding property.
 */
sealed class ButtonTestParams(
        override val uiModel: ButtonContentData = ButtonContentData(),
        override val testModel: ButtonTestData = ButtonTestData()
) : BaseTestParams {

    /**
     * Equality and hashCode come from the data class and compare both models.
     */
    data class HomeButtonTestParams(
            override val uiModel: ButtonContentData = ButtonContentData(),
            override val testModel: ButtonTestData = ButtonTestData(TestTypeEnum.HOME_BUTTON)
    ) : ButtonTestParams() {
        /**
         * Runs after the constructor properties are set, so it overwrites id and buttonType even
         * on a test model read from a parcel or supplied by a caller. The caller's object itself
         * is changed, so one ButtonTestData shared by two subclasses keeps whichever init ran
         * last.
         */
        init {
            this.testModel.id = TestTypeEnum.HOME_BUTTON
            this.testModel.buttonType = KeyEvent.KEYCODE_HOME
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<HomeButtonTestParams> = HomeButtonTestParamsCreator()

            private class HomeButtonTestParamsCreator : Parcelable.Creator<HomeButtonTestParams> {
                // Reads the UI model and then the test model, mirroring writeToParcel; swapping
                // the order would hand each model the other's bytes. The init block then replaces
                // the parceled id and key code.
                override fun createFromParcel(parcel: Parcel): HomeButtonTestParams {
                    return HomeButtonTestParams(
                            uiModel = ButtonContentData.CREATOR.createFromParcel(parcel),
                            testModel = ButtonTestData.CREATOR.createFromParcel(parcel)
                    )
                }

                // Returns an array of the requested size filled with nulls, as Parcelable.Creator
                // expects for typed-array reads.
                override fun newArray(size: Int): Array<HomeButtonTestParams?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Zero declares that the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Delegates to each model in turn, passing flags through unchanged; the order here is the
         * contract that createFromParcel reads back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            uiModel.writeToParcel(out, flags)
            testModel.writeToParcel(out, flags)
        }
    }

    /**
     * Same structure and parcel layout as HomeButtonTestParams, with the back-button id and key
     * code.
     */
    data class BackButtonTestParams(
            override val uiModel: ButtonContentData = ButtonContentData(),
            override val testModel: ButtonTestData = ButtonTestData(TestTypeEnum.BACK_BUTTON)
    ) : ButtonTestParams() {
        /**
         * Forces BACK_BUTTON and KEYCODE_BACK, replacing whatever the test model held.
         */
        init {
            this.testModel.id = TestTypeEnum.BACK_BUTTON
            this.testModel.buttonType = KeyEvent.KEYCODE_BACK
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackButtonTestParams> = BackButtonTestParamsCreator()

            private class BackButtonTestParamsCreator : Parcelable.Creator<BackButtonTestParams> {
                // Same read order as writeToParcel below: UI model first, test model second.
                override fun createFromParcel(parcel: Parcel): BackButtonTestParams {
                    return BackButtonTestParams(
                            uiModel = ButtonContentData.CREATOR.createFromParcel(parcel),
                            testModel = ButtonTestData.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<BackButtonTestParams?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            uiModel.writeToParcel(out, flags)
            testModel.writeToParcel(out, flags)
        }
    }

    /**
     * Power-button variant, with the same structure and parcel layout as the other subclasses.
     */
    data class PowerButtonTestParams(
            override val uiModel: ButtonContentData = ButtonContentData(),
            override val testModel: ButtonTestData = ButtonTestData(TestTypeEnum.POWER_BUTTON)
    ) : ButtonTestParams() {
        /**
         * Forces POWER_BUTTON and KEYCODE_POWER even on unparceled data.
         */
        init {
            this.testModel.id = TestTypeEnum.POWER_BUTTON
            this.testModel.buttonType = KeyEvent.KEYCODE_POWER
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PowerButtonTestParams> = PowerButtonTestParamsCreator()

            private class PowerButtonTestParamsCreator : Parcelable.Creator<PowerButtonTestParams> {
                override fun createFromParcel(parcel: Parcel): PowerButtonTestParams {
                    return PowerButtonTestParams(
                            uiModel = ButtonContentData.CREATOR.createFromParcel(parcel),
                            testModel = ButtonTestData.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<PowerButtonTestParams?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            uiModel.writeToParcel(out, flags)
            testModel.writeToParcel(out, flags)
        }
    }

    /**
     * Volume-down variant, with the same two-model parcel layout.
     */
    data class VolumeDownButtonTestParams(
            override val uiModel: ButtonContentData = ButtonContentData(),
            override val testModel: ButtonTestData = ButtonTestData(TestTypeEnum.VOLUME_DOWN)
    ) : ButtonTestParams() {
        /**
         * Forces VOLUME_DOWN and KEYCODE_VOLUME_DOWN onto the given test model.
         */
        init {
            this.testModel.id = TestTypeEnum.VOLUME_DOWN
            this.testModel.buttonType = KeyEvent.KEYCODE_VOLUME_DOWN
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VolumeDownButtonTestParams> = VolumeDownButtonTestParamsCreator()

            private class VolumeDownButtonTestParamsCreator : Parcelable.Creator<VolumeDownButtonTestParams> {
                // Reads the two models in the order that writeToParcel below writes them.
                override fun createFromParcel(parcel: Parcel): VolumeDownButtonTestParams {
                    return VolumeDownButtonTestParams(
                            uiModel = ButtonContentData.CREATOR.createFromParcel(parcel),
                            testModel = ButtonTestData.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<VolumeDownButtonTestParams?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            uiModel.writeToParcel(out, flags)
            testModel.writeToParcel(out, flags)
        }
    }

    /**
     * Volume-up variant, with the same two-model parcel layout.
     */
    data class VolumeUpButtonTestParams(
            override val uiModel: ButtonContentData = ButtonContentData(),
            override val testModel: ButtonTestData = ButtonTestData(TestTypeEnum.VOLUME_UP)
    ) : ButtonTestParams() {
        /**
         * Forces VOLUME_UP and KEYCODE_VOLUME_UP onto the given test model.
         */
        init {
            this.testModel.id = TestTypeEnum.VOLUME_UP
            this.testModel.buttonType = KeyEvent.KEYCODE_VOLUME_UP
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VolumeUpButtonTestParams> = VolumeUpButtonTestParamsCreator()

            private class VolumeUpButtonTestParamsCreator : Parcelable.Creator<VolumeUpButtonTestParams> {
                override fun createFromParcel(parcel: Parcel): VolumeUpButtonTestParams {
                    return VolumeUpButtonTestParams(
                            uiModel = ButtonContentData.CREATOR.createFromParcel(parcel),
                            testModel = ButtonTestData.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<VolumeUpButtonTestParams?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the UI model before the test model, matching VolumeUpButtonTestParamsCreator.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            uiModel.writeToParcel(out, flags)
            testModel.writeToParcel(out, flags)
        }
    }
}
