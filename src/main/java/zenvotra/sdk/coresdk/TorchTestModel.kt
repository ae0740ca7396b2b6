package zenvotra.sdk.coresdk

/**
 * The flashlight test's model: the test reports each TestResult through onStateChanged.
 */
class TorchTestModel(val onStateChanged: (TestResult) -> Unit) : TestModel
