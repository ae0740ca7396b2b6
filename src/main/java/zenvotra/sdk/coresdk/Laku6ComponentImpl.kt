/*
 * Builds the SDK core subcomponent's object graph. The constructor runs initProviders, which wires
 * one provider per dependency; inject and createComponent then hand out what those providers
 * build. Hardware objects all come from one shared FactoryRegistry, every test service comes from
 * one shared DiagnosticServiceFactory, and the Play Integrity presenter draws on both this
 * component and the parent appComponent. All providers except the lifecycle-owner and context ones
 * are wrapped with DoubleCheck, so their first get() builds the object and later calls return that
 * same instance.
 */
package zenvotra.sdk.coresdk

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.accelerometer.AccelerometerHw
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.memory.MemoryHw
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.sim.SimHw
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.wifi.WifiHw
import zenvotra.sdk.coresdk.publicapi.api.FunctionTestUtils.UtilsService
import zenvotra.sdk.coresdk.publicapi.api.Laku6CoreApiSdk

/**
 * Only appComponent and componentModule are kept as properties; the other modules are plain
 * constructor parameters, used only while initProviders runs.
 */
class Laku6ComponentImpl(
    val appComponent: DependencyGraph,
    coreSdkModule: CoreSdkModule,
    hardwareModule: HardwareModule,
    integrityModule: CoreModule,
    playIntegrityModule: PlayIntegrityModule,
    val componentModule: ApiModule,
) : CoreSubcomponent {

    /**
     * Each lateinit provider is assigned once in initProviders. Reading one before it is assigned
     * throws UninitializedPropertyAccessException, so each provider must be assigned before any
     * provider that is passed it.
     */
    lateinit var lifecycleOwnerProvider: Provider<LifecycleOwner>

    lateinit var contextProvider: Provider<Context>
    lateinit var contextHolderProvider: Provider<ContextHolder>

    lateinit var playIntegrityServicesProvider: Provider<ResultCallback>

    lateinit var playIntegrityDependenciesProvider: Provider<PlayIntegrityDependencies>
    lateinit var playIntegrityPresenterProvider: Provider<PlayIntegrityPresenter>

    lateinit var factoryRegistryProvider: Provider<FactoryRegistry>
    lateinit var biometricHwProvider: Provider<BiometricHw>
    lateinit var cameraHardwareProvider: Provider<CameraHardware>
    lateinit var cameraTorchControlProvider: Provider<CameraTorchControl>
    lateinit var bluetoothControllerProvider: Provider<BluetoothController>
    lateinit var intCallbackRegistrarProvider: Provider<IntCallbackRegistrar>
    lateinit var vibrationControllerProvider: Provider<VibrationController>
    lateinit var simHwProvider: Provider<SimHw>
    lateinit var wifiHwProvider: Provider<WifiHw>
    lateinit var accelerometerHwProvider: Provider<AccelerometerHw>
    lateinit var memoryHwProvider: Provider<MemoryHw>

    lateinit var connectivityApiProvider: Provider<ConnectivityApi>
    lateinit var diagnosticServiceFactoryProvider: Provider<DiagnosticServiceFactory>
    lateinit var torchTestServiceProvider: Provider<ServiceWrapper<TorchTestModel, TestMessage>>
    lateinit var bleDiagnosticServiceProvider: Provider<ServiceWrapper<BleDiagnosticModel, TestAction>>
    lateinit var fingerprintServiceProvider: Provider<ServiceWrapper<FingerPrintDiagnosticModel, ActionResult>>
    lateinit var buttonDiagnosticServiceProvider: Provider<ServiceWrapper<ButtonDiagnosticModel, Any>>
    lateinit var vibrationServiceProvider: Provider<ServiceWrapper<VibrationTestModel, VibrationEvent>>
    lateinit var simServiceProvider: Provider<ServiceWrapper<ActionCallbackWrapper<TestState>, Any>>
    lateinit var wifiServiceProvider: Provider<ServiceWrapper<ActionCallbackWrapper<ScreenState>, Any>>
    lateinit var accelerometerServiceProvider: Provider<ServiceWrapper<ActionCallbackWrapper<AccelerometerState>, Any>>
    lateinit var memoryDiagnosticServiceProvider: Provider<MemoryDiagnosticService>
    lateinit var memoryTestControllerProvider: Provider<MemoryTestController>
    lateinit var cameraImageCheckServiceProvider: Provider<CameraImageCheckService>

    /**
     * Runs during construction, so every provider is in place before inject or createComponent can
     * be called on this instance.
     */
    init {
        initProviders(
            coreSdkModule,
            hardwareModule,
            integrityModule,
            playIntegrityModule,
            componentModule
        )
    }

    private fun initProviders(
        coreSdkModule: CoreSdkModule,
        hardwareModule: HardwareModule,
        integrityModule: CoreModule,
        playIntegrityModule: PlayIntegrityModule,
        componentModule: ApiModule
    ) {
        // Not wrapped in DoubleCheck: each get() asks the factory again instead of returning a
        // cached value.
        lifecycleOwnerProvider = LifecycleOwnerFactory(componentModule)
        contextProvider = ContextFactory(componentModule)
        // Memoized, so playIntegrityServicesProvider receives the same ContextHolder instance
        // every time it reads this.
        contextHolderProvider =
            DoubleCheck.provider(ContextServiceFactory(integrityModule, contextProvider))
        playIntegrityServicesProvider =
            DoubleCheck.provider(PlayIntegrityServicesFactory(integrityModule, contextHolderProvider))
        // The presenter dependencies mix this component's providers with the info use case and
        // token sender providers taken from the app graph.
        playIntegrityDependenciesProvider = DoubleCheck.provider(
            PlayIntegrityDependenciesFactory(
                module = playIntegrityModule,
                lifecycleOwnerProvider = lifecycleOwnerProvider,
                integrityServicesProvider = playIntegrityServicesProvider,
                getInfoUseCaseProvider = appComponent.playIntegrityUseCaseProvider,
                sendTokenUseCaseProvider = appComponent.playIntegrityTokenSenderProvider
            )
        )
        // The presenter factory is given only the dependencies provider. Because that provider is
        // memoized, every presenter build sees the same PlayIntegrityDependencies, and inject
        // hands out the single cached presenter.
        playIntegrityPresenterProvider = DoubleCheck.provider(
            PlayIntegrityPresenterFactory(
                module = playIntegrityModule,
                factoryProvider = playIntegrityDependenciesProvider,
            )
        )
        // One FactoryRegistry, built from contextProvider on first get(), and every hardware
        // provider below reads this same registry. Example: the first biometricHwProvider.get()
        // builds the registry and the BiometricHw. A later cameraHardwareProvider.get() reuses
        // that registry and builds only its CameraHardware.
        factoryRegistryProvider = DoubleCheck.provider(FactoryRegistryFactory(hardwareModule, contextProvider))
        biometricHwProvider = DoubleCheck.provider(
            SdkServiceFactory(
                module = hardwareModule,
                factories = factoryRegistryProvider
            )
        )
        // cameraHardwareProvider and cameraTorchControlProvider are separate cached objects from
        // the same registry; DeviceUtils and the diagnostic factory each take both.
        cameraHardwareProvider = DoubleCheck.provider(
            ProvidesTorchOldHwFactory(
                module = hardwareModule,
                factoriesProvider = factoryRegistryProvider
            )
        )
        cameraTorchControlProvider = DoubleCheck.provider(
            TorchControlFactory(
                module = hardwareModule,
                factoriesProvider = factoryRegistryProvider
            )
        )
        bluetoothControllerProvider = DoubleCheck.provider(
            BluetoothControllerFactory(
                module = hardwareModule,
                factories = factoryRegistryProvider
            )
        )
        intCallbackRegistrarProvider = DoubleCheck.provider(
            ScopedServiceFactory(
                module = hardwareModule,
                factoriesProvider = factoryRegistryProvider
            )
        )
        vibrationControllerProvider = DoubleCheck.provider(
            ServiceFactoryProvider(
                module = hardwareModule,
                factoriesProvider = factoryRegistryProvider
            )
        )
        simHwProvider = DoubleCheck.provider(
            SimHwFactory(
                module = hardwareModule,
                factoriesProvider = factoryRegistryProvider,
            )
        )
        wifiHwProvider = DoubleCheck.provider(
            WifiHwFactory(
                module = hardwareModule,
                factoriesProvider = factoryRegistryProvider,
            )
        )
        accelerometerHwProvider = DoubleCheck.provider(
            AccelerometerFactory(
                module = hardwareModule,
                factoriesProvider = factoryRegistryProvider,
            )
        )
        memoryHwProvider = DoubleCheck.provider(
            MemoryHwFactory(
                module = hardwareModule,
                factoriesProvider = factoryRegistryProvider,
            )
        )

        // The network API is built from the parent graph's retrofit holder, so it links this
        // component to the app component.
        connectivityApiProvider = DoubleCheck.provider(
            TestApiServiceFactory(componentModule, appComponent.retrofitHolderProvider)
        )


        // Must come after every hardware provider and connectivityApiProvider, since it reads all
        // of them. It combines context, lifecycle owner, ten hardware providers and the network
        // API into one DiagnosticServiceFactory.
        diagnosticServiceFactoryProvider = DoubleCheck.provider(
            DiagnosticServiceFactoryProvider(
                module = coreSdkModule,
                contextProvider = contextProvider,
                lifecycleOwnerProvider = lifecycleOwnerProvider,
                bluetoothHwProvider = bluetoothControllerProvider,
                biometricHwProvider = biometricHwProvider,
                torchCameraHwProvider = cameraTorchControlProvider,
                torchCameraOldHwProvider = cameraHardwareProvider,
                buttonHwApiProvider = intCallbackRegistrarProvider,
                vibrateHwProvider = vibrationControllerProvider,
                simHwProvider = simHwProvider,
                wifiHwProvider = wifiHwProvider,
                accelerometerHwProvider = accelerometerHwProvider,
                memoryHwProvider = memoryHwProvider,
                networkApiProvider = connectivityApiProvider,

                )
        )

        // Each of the eleven test-service providers from here down wraps a factory over the shared
        // diagnosticServiceFactoryProvider, so all test services draw on one
        // DiagnosticServiceFactory. Each service is itself built once and then returned from
        // cache.
        torchTestServiceProvider = DoubleCheck.provider(
            TorchTestServiceFactory(
                module = coreSdkModule,
                diagnosticServiceFactoryProvider
            )
        )

        bleDiagnosticServiceProvider = DoubleCheck.provider(
            BluetoothServiceFactory(
                module = coreSdkModule,
                diagnosticServiceFactoryProvider,
            )
        )

        fingerprintServiceProvider = DoubleCheck.provider(
            FingerprintServiceFactory(
                module = coreSdkModule,
                diagnosticServiceFactoryProvider
            )
        )

        buttonDiagnosticServiceProvider = DoubleCheck.provider(
            TestHandlerFactory(
                module = coreSdkModule,
                diagnosticServiceFactoryProvider
            )
        )

        vibrationServiceProvider = DoubleCheck.provider(
            VibrationTestServiceFactory(
                module = coreSdkModule,
                diagnosticServiceFactoryProvider
            )
        )

        simServiceProvider = DoubleCheck.provider(
            TestFactoryProvider(
                module = coreSdkModule,
                diagnosticServiceFactoryProvider
            )
        )

        wifiServiceProvider = DoubleCheck.provider(
            SecondaryTestServiceFactory(
                module = coreSdkModule,
                diagnosticServiceFactoryProvider
            )
        )
        accelerometerServiceProvider = DoubleCheck.provider(
            AccelerometerServiceFactory(
                module = coreSdkModule,
                diagnosticServiceFactoryProvider
            )
        )

        memoryDiagnosticServiceProvider = DoubleCheck.provider(
            MemoryDiagnosticServiceFactory(
                module = coreSdkModule,
                diagnosticServiceFactoryProvider
            )
        )

        memoryTestControllerProvider = DoubleCheck.provider(
            TestControllerFactory(
                module = coreSdkModule,
                diagnosticServiceFactoryProvider
            )
        )

        cameraImageCheckServiceProvider = DoubleCheck.provider(
            ServiceFactory(
                module = coreSdkModule,
                diagnosticServiceFactoryProvider
            )
        )
    }


    /**
     * Field injection of the public SDK object. playIntegrityDS gets the cached presenter, so
     * repeated inject calls share it, while utilsService gets a DeviceUtils built anew by
     * provideUtilsService.
     */
    override fun inject(sdk: Laku6CoreApiSdk) {
        sdk.playIntegrityDS = playIntegrityPresenterProvider.get()
        sdk.utilsService = provideUtilsService()
    }

    /**
     * Returns a new TestComponent on each call. It passes this component along with appComponent,
     * so the child can reach the providers above.
     */
    override fun createComponent(
        activityModule: DialogActivityModule,
        testModule: TestModule
    ): TestActivityComponent {
        Preconditions.checkNotNull(activityModule)
        Preconditions.checkNotNull(testModule)
        return TestComponent(appComponent, this, activityModule, testModule)
    }

    /**
     * Not memoized: each call builds a new DeviceUtils, but its three hardware arguments are
     * cached, so two calls give two DeviceUtils sharing one BiometricHw and the same camera
     * objects. A null result throws NullPointerException.
     */
    fun provideUtilsService(): UtilsService =
        Preconditions.checkNotNullFromProvides(
            DeviceUtils(
                biometricHw = biometricHwProvider.get(),
                cameraHw = cameraHardwareProvider.get(),
                camera2Hw = cameraTorchControlProvider.get()
            )
        )

}
