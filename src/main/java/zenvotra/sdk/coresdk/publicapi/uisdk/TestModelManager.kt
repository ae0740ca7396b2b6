/*
 * Translates between string test ids and the SDK's BaseTestParams models in both directions.
 * getEquivalentCoreTestModelForUni builds one model from an id, a next-test label, a status string
 * and a progress percent. getModelFromString builds a list of models from type/label pairs keyed
 * by TestTypeEnum type strings. toDeviceModelListUni walks a list of models and hands each one's
 * id, status string and passed value to a caller-supplied factory. The class holds no fields, so
 * the methods can be called in any order, and each throws on an id or model type it has no branch
 * for.
 */
package zenvotra.sdk.coresdk.publicapi.uisdk

import zenvotra.sdk.coresdk.basecomponent.convertToStatusString
import zenvotra.sdk.coresdk.basecomponent.convertToTestStatusWithDefault
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum
import zenvotra.sdk.coresdk.publicapi.models.testing_params.AccelerometerContentData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.AccelerometerTestData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.AccelerometerTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.BluetoothContentData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.BluetoothTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.ButtonContentData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.ButtonTestData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.ButtonTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.CameraContentData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.CameraTestData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.CameraTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.FingerprintContentData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.FingerprintTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.FlashlightContentData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.FlashlightTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.MemoryTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.ScreenContentData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.ScreenTestData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.ScreenTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.SimContentData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.SimTestData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.SimTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.StorageContentData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.StorageTestData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.StorageTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.VibrationTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.WifiContentData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.WifiTestData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.WifiTestParams

/**
 * Has no fields; every method works only on its arguments, so calls never affect one another and
 * one instance can be shared.
 */
class TestModelManager {


    /**
     * Picks the model by an exact, case-sensitive match on testId among twelve ids. In every
     * branch nextTest and percent go into the content data, and the status string goes through
     * convertToTestStatusWithDefault. Only the front camera and back screen pass an explicit name;
     * the others keep their data class's default name. Example: ("volume_up", "volume_down",
     * "...", 40) yields a VolumeUpButtonTestParams whose ButtonContentData has nextTest
     * "volume_down" and currentProgressPercent 40, and whose ButtonTestData is tagged
     * TestTypeEnum.VOLUME_UP.
     */
    fun getEquivalentCoreTestModelForUni(
        testId: String,
        nextTest: String = "",
        testStatus: String,
        percent: Int = 0
    ): BaseTestParams {
        // Only the four button branches pass a TestTypeEnum value into their test data; the
        // camera, screen and remaining branches pass none.
        return when (testId) {
            "front_camera" -> CameraTestParams.FrontCameraTestParams(
                CameraContentData(nextTest, percent),
                CameraTestData(name = "Front Camera", testStatus = convertToTestStatusWithDefault(testStatus))
            )
            "back_camera" -> CameraTestParams.BackCameraTestParams(
                CameraContentData(nextTest, percent),
                CameraTestData(testStatus = convertToTestStatusWithDefault(testStatus))
            )
            "back_button" -> ButtonTestParams.BackButtonTestParams(
                ButtonContentData(nextTest = nextTest, currentProgressPercent = percent),
                ButtonTestData(TestTypeEnum.BACK_BUTTON, testStatus = convertToTestStatusWithDefault(testStatus))

            )
            "power_button" -> ButtonTestParams.PowerButtonTestParams(
                ButtonContentData(nextTest = nextTest, currentProgressPercent = percent),
                ButtonTestData(TestTypeEnum.POWER_BUTTON, testStatus = convertToTestStatusWithDefault(testStatus))

            )
            "volume_up" -> ButtonTestParams.VolumeUpButtonTestParams(
                ButtonContentData(nextTest = nextTest, currentProgressPercent = percent),
                ButtonTestData(TestTypeEnum.VOLUME_UP, testStatus = convertToTestStatusWithDefault(testStatus))

            )
            "volume_down" -> ButtonTestParams.VolumeDownButtonTestParams(
                ButtonContentData(nextTest = nextTest, currentProgressPercent = percent),
                ButtonTestData(TestTypeEnum.VOLUME_DOWN, testStatus = convertToTestStatusWithDefault(testStatus))

            )
            "screen_game" -> ScreenTestParams.FrontScreenTestParams(
                ScreenContentData(nextTest, percent),
                ScreenTestData(testStatus = convertToTestStatusWithDefault(testStatus))
            )
            "secondary_screen" -> ScreenTestParams.BackScreenTestParams(
                ScreenContentData(nextTest, percent),
                ScreenTestData(name = "Back Screen", testStatus = convertToTestStatusWithDefault(testStatus))
            )
            "accelerometer" -> AccelerometerTestParams(
                AccelerometerContentData(nextTest, percent),
                AccelerometerTestData(testStatus = convertToTestStatusWithDefault(testStatus))
            )

            "sim" -> SimTestParams(
                SimContentData(nextTest, percent),
                SimTestData(testStatus = convertToTestStatusWithDefault(testStatus))

            )

            "kapasitas" -> StorageTestParams(
                StorageContentData(nextTest, percent),
                StorageTestData(testStatus = convertToTestStatusWithDefault(testStatus))

            )
            "wifi" -> WifiTestParams(
                WifiContentData(nextTest, percent),
                WifiTestData(testStatus = convertToTestStatusWithDefault(testStatus))

            )
            else -> {
                // Any id not listed above ends here, for example "home_button" and "memory", which
                // toDeviceModelListUni does emit, so not every id that method produces can be
                // turned back into a model here.
                throw IllegalArgumentException("Not expected type of test ${testId}")
            }
        }
    }


    /**
     * Builds one model per pair, in input order, by matching the first element against the type
     * strings of seven TestTypeEnum entries. The second element is passed as the only argument to
     * the content data, and the test-data argument is left to its default, so no status or
     * progress percent is set here. An empty list gives an empty ArrayList, and repeated pairs
     * give repeated models.
     */
    fun getModelFromString(listTestName:List<Pair<String, String>>):ArrayList<BaseTestParams>{
        // map is eager, so an unknown type at any position throws before any result is returned.
        val result = listTestName.map {
            when (it.first) {
                TestTypeEnum.BLUETOOTH.type -> {
                    BluetoothTestParams(
                        BluetoothContentData(it.second)
                    )
                }
                TestTypeEnum.FINGERPRINT.type -> {
                    FingerprintTestParams(
                        FingerprintContentData(it.second)

                    )
                }
                TestTypeEnum.FLASHLIGHT.type -> {
                    FlashlightTestParams(
                        FlashlightContentData(it.second)
                    )
                }
                // The button branches use the one-argument ButtonContentData form, so
                // currentProgressPercent keeps its default, unlike in
                // getEquivalentCoreTestModelForUni, which sets it.
                TestTypeEnum.VOLUME_UP.type -> {
                    ButtonTestParams.VolumeUpButtonTestParams(
                        ButtonContentData(it.second)

                    )
                }
                TestTypeEnum.VOLUME_DOWN.type -> {
                    ButtonTestParams.VolumeDownButtonTestParams(
                        ButtonContentData(it.second)

                    )
                }
                TestTypeEnum.POWER_BUTTON.type -> {
                    ButtonTestParams.PowerButtonTestParams(
                        ButtonContentData(it.second)
                    )
                }
                TestTypeEnum.BACK_BUTTON.type -> {
                    ButtonTestParams.BackButtonTestParams(
                        ButtonContentData(it.second)
                    )
                }
                // The home button is accepted here and emitted by toDeviceModelListUni, but
                // getEquivalentCoreTestModelForUni has no branch for it.
                TestTypeEnum.HOME_BUTTON.type -> {
                    ButtonTestParams.HomeButtonTestParams(
                        ButtonContentData(it.second)
                    )
                }
                else -> {
                    // Throwable is not an Exception subclass, so a caller's catch of Exception
                    // does not intercept it; the message also leaves out the offending type
                    // string.
                    throw Throwable("Unexpected test type")
                }
            }

        }
        // Copies into an ArrayList because map returns a List, while the signature promises
        // ArrayList.
        return ArrayList(result)

    }

    /**
     * Converts each model to the caller's type through createModel, keeping input order. The id is
     * chosen by the concrete subclass: the button, screen and camera families are matched first as
     * groups and then by subclass, and every other type is matched one by one in the else branch.
     * The status string comes from convertToStatusString. The third argument is the status's value
     * when it is TestStatus.PASSED and null for any other status.
     */
    fun <ExternalModel> toDeviceModelListUni(source: List<BaseTestParams>, createModel: (String, String, Long?) -> ExternalModel): List<ExternalModel> { //testName, testStatus, testResult
        val deviceModelList = mutableListOf<ExternalModel>()
        source.forEach {
            // Any subclass without a branch throws IllegalArgumentException, which ends the loop
            // and discards the entries added so far; no partial list is returned.
            val model = when (it) {
                is ButtonTestParams -> {
                    // The empty initial value never reaches createModel, because the inner when
                    // either assigns an id or throws.
                    var testId = ""
                    when (it) {
                        is ButtonTestParams.VolumeUpButtonTestParams -> {
                            testId = "volume_up"
                        }
                        is ButtonTestParams.BackButtonTestParams -> {
                            testId = "back_button"
                        }
                        is ButtonTestParams.VolumeDownButtonTestParams -> {
                            testId = "volume_down"
                        }
                        is ButtonTestParams.PowerButtonTestParams -> {
                            testId = "power_button"
                        }
                        is ButtonTestParams.HomeButtonTestParams -> {
                            testId = "home_button"
                        }
                        else -> {
                            throw IllegalArgumentException("non accepted type $it")
                        }
                    }
                    // Example: a BackButtonTestParams whose status is TestStatus.PASSED with value
                    // 1200 becomes createModel("back_button", its status string, 1200); with any
                    // other status the third argument is null.
                    createModel(
                        testId,
                        it.testModel.testStatus.convertToStatusString(),
                        (it.testModel.testStatus as? TestStatus.PASSED)?.value
                    )
                }
                is ScreenTestParams -> {
                    // As with buttons, the empty initial id is always overwritten or the branch
                    // throws.
                    var testId = ""
                    when (it) {
                        is ScreenTestParams.BackScreenTestParams -> {
                            // These two ids are the same literals getEquivalentCoreTestModelForUni
                            // maps to BackScreenTestParams and FrontScreenTestParams, so they can
                            // be passed back to it.
                            testId = "secondary_screen"
                        }
                        is ScreenTestParams.FrontScreenTestParams -> {
                            testId = "screen_game"
                        }
                        else -> throw IllegalArgumentException("non accepted type $it")
                    }
                    createModel(
                        testId,
                        it.testModel.testStatus.convertToStatusString(),
                        (it.testModel.testStatus as? TestStatus.PASSED)?.value
                    )
                }
                is CameraTestParams -> {
                    // The camera ids likewise match the "back_camera" and "front_camera" branches
                    // of getEquivalentCoreTestModelForUni.
                    var testId = ""
                    when (it) {
                        is CameraTestParams.BackCameraTestParams -> {
                            testId = "back_camera"
                        }
                        is CameraTestParams.FrontCameraTestParams -> {
                            testId = "front_camera"
                        }
                        else -> throw IllegalArgumentException("non accepted type $it")
                    }
                    createModel(
                        testId,
                        it.testModel.testStatus.convertToStatusString(),
                        (it.testModel.testStatus as? TestStatus.PASSED)?.value
                    )
                }

                else -> {
                    // each concrete type exposes its own testModel, so the model is built per branch
                    when (it) {
                        is AccelerometerTestParams -> {
                            // Accelerometer, sim, kapasitas, wifi and memory are sent as string
                            // literals, while fingerprint, flashlight, bluetooth and vibration are
                            // sent as TestTypeEnum type strings. All of the literals except
                            // "memory" are ids that getEquivalentCoreTestModelForUni accepts.
                            createModel(
                                "accelerometer",
                                it.testModel.testStatus.convertToStatusString(),
                                (it.testModel.testStatus as? TestStatus.PASSED)?.value
                            )
                        }
                        is FingerprintTestParams -> {
                            // This is the same TestTypeEnum string that getModelFromString matches
                            // for fingerprint, so such an id can be used to rebuild a bare model
                            // there.
                            createModel(
                                TestTypeEnum.FINGERPRINT.type,
                                it.testModel.testStatus.convertToStatusString(),
                                (it.testModel.testStatus as? TestStatus.PASSED)?.value
                            )

                        }
                        is FlashlightTestParams -> {
                            createModel(
                                TestTypeEnum.FLASHLIGHT.type,
                                it.testModel.testStatus.convertToStatusString(),
                                (it.testModel.testStatus as? TestStatus.PASSED)?.value
                            )
                        }
                        is BluetoothTestParams -> {
                            createModel(
                                TestTypeEnum.BLUETOOTH.type,
                                it.testModel.testStatus.convertToStatusString(),
                                (it.testModel.testStatus as? TestStatus.PASSED)?.value
                            )
                        }
                        is SimTestParams -> {
                            createModel(
                                "sim",
                                it.testModel.testStatus.convertToStatusString(),
                                (it.testModel.testStatus as? TestStatus.PASSED)?.value
                            )
                        }
                        is StorageTestParams -> {
                            createModel(
                                "kapasitas",
                                it.testModel.testStatus.convertToStatusString(),
                                (it.testModel.testStatus as? TestStatus.PASSED)?.value
                            )
                        }
                        is WifiTestParams -> {
                            createModel(
                                "wifi",
                                it.testModel.testStatus.convertToStatusString(),
                                (it.testModel.testStatus as? TestStatus.PASSED)?.value
                            )
                        }
                        is VibrationTestParams -> {
                            // Neither builder method in this class creates a VibrationTestParams
                            // or MemoryTestParams; these two branches handle models built outside
                            // this class.
                            createModel(
                                TestTypeEnum.VIBRATION.type,
                                it.testModel.testStatus.convertToStatusString(),
                                (it.testModel.testStatus as? TestStatus.PASSED)?.value
                            )
                        }
                        is MemoryTestParams -> {
                            createModel(
                                "memory",
                                it.testModel.testStatus.convertToStatusString(),
                                (it.testModel.testStatus as? TestStatus.PASSED)?.value
                            )
                        }
                        else -> throw IllegalArgumentException("non accepted type $it")
                    }

                }
            }
            // createModel is called exactly once per element, so a completed result has the same
            // size and order as source.
            deviceModelList.add(model)

        }
        // The mutable list is returned under the read-only List type.
        return deviceModelList
    }



}
