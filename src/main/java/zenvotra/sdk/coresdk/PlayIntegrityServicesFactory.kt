/*
 * Builds a PlayIntegrityServices from the Context held in the injected ContextHolder, together
 * with an IntegrityManager created from that Context's application context.
 */
package zenvotra.sdk.coresdk

import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityManagerFactory
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PlayIntegrityServicesFactory(val module: CoreModule, val contextHolderProvider: Provider<ContextHolder>): Factory<ResultCallback> {
    override fun get(): ResultCallback {
        val context = contextHolderProvider.get().owner
        val errorClass = ResultCallback::class.java
        // errorClass is always ResultCallback, so the first branch runs and the manager comes from
        // IntegrityManagerFactory.
        val integrityManager:IntegrityManager = when(errorClass){
            ResultCallback::class.java -> IntegrityManagerFactory.create(context.applicationContext)
            else -> throw Throwable("Unexpected Diagnostic Class")
        }
        return Preconditions.checkNotNullFromProvides(
            PlayIntegrityServices(context, integrityManager))

    }

}
