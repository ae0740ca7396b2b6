/*
 * Dagger factory for a CameraImageCheckService. Each get asks the provided
 * DiagnosticServiceFactory to create that class, and a null result fails through
 * checkNotNullFromProvides.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ServiceFactory(  private val module: CoreSdkModule,
                    private val factories: Provider<DiagnosticServiceFactory>) : Factory<CameraImageCheckService> {

    override fun get() : CameraImageCheckService {
        val serviceFactory = factories.get()
        return Preconditions.checkNotNullFromProvides(serviceFactory.create(CameraImageCheckService::class.java))
    }

}
