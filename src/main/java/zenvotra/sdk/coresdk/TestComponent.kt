/*
 * Activity-level Dagger component that wires the test screens. The constructor runs initialize,
 * which builds one shared ViewModelFactories provider from the parent component's service
 * providers and then one cached provider per test view model, each fed the activity provider and
 * that shared factory set. Each inject method then writes its view model into the given activity,
 * plus a newly built DialogFactory and, for some screens, the parent's utils service. Because
 * DoubleCheck caches the first instance, activities injected through the same component receive
 * the same view model object.
 */
package zenvotra.sdk.coresdk

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import dagger.internal.DoubleCheck
import dagger.internal.Preconditions

import javax.inject.Provider

import zenvotra.sdk.coresdk.features.test.activities.BleActivity
import zenvotra.sdk.coresdk.features.test.activities.ButtonTestActivity
import zenvotra.sdk.coresdk.features.test.activities.CameraTestActivity
import zenvotra.sdk.coresdk.features.test.activities.FingerprintActivity
import zenvotra.sdk.coresdk.features.test.activities.OrchestratorActivity
import zenvotra.sdk.coresdk.features.test.activities.ScreenGameActivity
import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.features.test.activities.TorchActivity
import zenvotra.sdk.coresdk.features.test.activities.VibrationActivity

public class TestComponent(
    appComponent: DependencyGraph,
    private val parentComponent: Laku6ComponentImpl,
    private val moduleInstance: DialogActivityModule,
    testModule: TestModule,
) : TestActivityComponent {
    /**
     * Built from the activity module and passed to every view-model factory below.
     */
    private lateinit var activityProvider: Provider<AppCompatActivity>

    /**
     * Cached once per component and shared by all eight view-model providers, so they all build
     * from the same factory set.
     */
    private lateinit var sharedStateProvider: Provider<ViewModelFactories>

    /**
     * These providers are lateinit and assigned only in initialize; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bleViewModelProvider: Provider<BluetoothTestViewModel>

    private lateinit var torchViewModelProvider: Provider<FlashlightTestViewModel>

    private lateinit var fingerprintViewModelProvider: Provider<FingerprintTestViewModel>

    private lateinit var orchestratorViewModelProvider: Provider<DiagnosticsViewModel>

    private lateinit var buttonTestViewModelProvider: Provider<ButtonTestViewModel>

    private lateinit var vibrationViewModelProvider: Provider<VibrationViewModel>

    private lateinit var cameraTestViewModelProvider: Provider<CameraTestViewModel>

    private lateinit var testListViewModelProvider: Provider<TestListViewModel>

    /**
     * Must run in the constructor because every inject method reads the lateinit providers.
     */
    init {
        initialize(moduleInstance, testModule)
    }

    /**
     * Builds a new DialogFactory on every call, so each injected activity gets its own instance,
     * unlike the cached view models; throws if the parent module's context is null.
     */
    private fun createHelper(): DialogFactory {
        val
                context = Preconditions.checkNotNullFromProvides(parentComponent.componentModule.context)
        return Preconditions.checkNotNullFromProvides(DialogFactory(context))
    }

    /**
     * activityProvider and sharedStateProvider must be assigned first, since each view-model
     * factory receives them as arguments and reading an unassigned lateinit throws.
     */
    private fun initialize(activityModule: DialogActivityModule, testModule: TestModule) {
        activityProvider = ActivityProvider(activityModule)
        // DoubleCheck builds the factory set from the test module and eleven parent providers on
        // the first get, then reuses it.
        sharedStateProvider =
            DoubleCheck.provider(
                ViewModelFactoriesProvider(
                    testModule,
                    parentComponent.torchTestServiceProvider,
                    parentComponent.bleDiagnosticServiceProvider,
                    parentComponent.fingerprintServiceProvider,
                    parentComponent.buttonDiagnosticServiceProvider,
                    parentComponent.vibrationServiceProvider,
                    parentComponent.simServiceProvider,
                    parentComponent.wifiServiceProvider,
                    parentComponent.accelerometerServiceProvider,
                    parentComponent.memoryDiagnosticServiceProvider,
                    parentComponent.memoryTestControllerProvider,
                    parentComponent.cameraImageCheckServiceProvider
                )
            )
        // Each view-model provider is cached the same way: two injectBle calls on this component
        // hand both activities one BluetoothTestViewModel.
        bleViewModelProvider =
            DoubleCheck.provider(BluetoothTestViewModelFactory(testModule, activityProvider, sharedStateProvider))
        torchViewModelProvider =
            DoubleCheck.provider(FlashlightTestViewModelProvider(testModule, activityProvider, sharedStateProvider))
        fingerprintViewModelProvider =
            DoubleCheck.provider(ProvidesFingerprintTestViewModelFactory(testModule, activityProvider, sharedStateProvider))
        orchestratorViewModelProvider =
            DoubleCheck.provider(ProvidesDiagnosticsViewModelFactory(testModule, activityProvider, sharedStateProvider))
        buttonTestViewModelProvider =
            DoubleCheck.provider(ButtonTestViewModelFactory(testModule, activityProvider, sharedStateProvider))
        vibrationViewModelProvider =
            DoubleCheck.provider(VibrationViewModelProvider(testModule, activityProvider, sharedStateProvider))
        cameraTestViewModelProvider =
            DoubleCheck.provider(CameraTestViewModelFactory(testModule, activityProvider, sharedStateProvider))
        testListViewModelProvider =
            DoubleCheck.provider(ViewModelFactory(testModule, activityProvider, sharedStateProvider))
    }

    public override fun injectBle(activity: BleActivity) {
        activity.bleVm = bleViewModelProvider.get()
        activity.dialogController = createHelper()
    }

    public override fun injectButtonTest(activity: ButtonTestActivity) {
        activity.buttonVm = buttonTestViewModelProvider.get()
        activity.dialogController = createHelper()
    }

    public override fun injectCameraTest(activity: CameraTestActivity) {
        activity.cameraVm = cameraTestViewModelProvider.get()
        activity.dialogController = createHelper()
    }

    public override fun injectFingerprint(activity: FingerprintActivity) {
        activity.fingerPrintVm = fingerprintViewModelProvider.get()
        activity.dialogController = createHelper()
    }

    /**
     * Unlike most screens, also receives the parent's utils service.
     */
    public override fun injectOrchestrator(activity: OrchestratorActivity) {
        activity.orchestratorVm = orchestratorViewModelProvider.get()
        activity.dialogController = createHelper()
        activity.utilsService = parentComponent.provideUtilsService()
    }

    /**
     * Gets no view model; its DialogFactory goes into dialogFactory rather than dialogController.
     */
    public override fun injectScreenGame(activity: ScreenGameActivity) {
        activity.utilsService = parentComponent.provideUtilsService()
        activity.dialogFactory = createHelper()
    }

    /**
     * Like the orchestrator, receives the utils service alongside its view model and dialog
     * factory.
     */
    public override fun injectTestList(activity: TestListActivity) {
        activity.testListVm = testListViewModelProvider.get()
        activity.dialogController = createHelper()
        activity.utilsService = parentComponent.provideUtilsService()
    }

    public override fun injectTorch(activity: TorchActivity) {
        activity.torchVm = torchViewModelProvider.get()
        activity.dialogController = createHelper()
    }

    public override fun injectVibration(activity: VibrationActivity) {
        activity.vibrateVm = vibrationViewModelProvider.get()
        activity.dialogController = createHelper()
    }
}
