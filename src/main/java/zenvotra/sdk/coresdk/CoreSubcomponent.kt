/*
 * Dagger subcomponent that combines the listed modules, injects Laku6CoreApiSdk and creates a
 * TestActivityComponent from a dialog module and a test module.
 */
package zenvotra.sdk.coresdk

import dagger.Subcomponent
import zenvotra.sdk.coresdk.publicapi.api.Laku6CoreApiSdk

@Subcomponent(
    modules = [
        CoreSdkModule::class,
        HardwareModule::class,
        CoreModule::class,
        PlayIntegrityModule::class,
        ApiModule::class,
    ]
)
interface CoreSubcomponent {
    fun createComponent(
        dialogActivityModule: DialogActivityModule,
        testModule: TestModule,
    ): TestActivityComponent

    fun inject(api: Laku6CoreApiSdk)
}
