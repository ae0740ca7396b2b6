/*
 * Builds the SDK entry point: creating it stores the global CoreSDKConfig, then the base class's
 * apiComponent fills the injected presenter and utils service, and serviceUtils wraps that
 * presenter on first use.
 */
package zenvotra.sdk.coresdk.publicapi.api

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject
import zenvotra.sdk.coresdk.PlayIntegrityPresenter
import zenvotra.sdk.coresdk.ServiceUtilsProvider
import zenvotra.sdk.coresdk.basecomponent.BaseComponent.BaseApiInjectorEntry
import zenvotra.sdk.coresdk.publicapi.api.FunctionTestUtils.UtilsService
import zenvotra.sdk.coresdk.publicapi.api.ServiceUtils.ServiceUtils
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.CoreSDKConfig

class Laku6CoreApiSdk @JvmOverloads constructor(
    val owner: Context,
    val lifecycleOwner: LifecycleOwner,
    val isDev: Boolean = false,
    val resTheme: Int,
    val isSimMandatory: Boolean = true,
    val language:String="id",
): BaseApiInjectorEntry(owner, lifecycleOwner) {

    init {
        CoreSDKConfig.setup(owner, isDev, resTheme, isSimMandatory,language)
        apiComponent.inject(this)
    }

    @Inject
    lateinit var playIntegrityDS: PlayIntegrityPresenter


    @Inject
    lateinit var utilsService: UtilsService

    /**
     * Built on first access, after init has injected playIntegrityDS.
     */
    val serviceUtils : ServiceUtils by lazy {  ServiceUtilsProvider(playIntegrityDS)
    }

    companion object {
        const val TAG = "Laku6CoreApiSdk"
    }
}
