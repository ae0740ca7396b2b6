package zenvotra.sdk.coresdk

/**
 * The vibration test's model: the test reports each state through onStateChanged.
 */
class VibrationTestModel(val onStateChanged: (SealedTestState) -> Unit) : TestModel
