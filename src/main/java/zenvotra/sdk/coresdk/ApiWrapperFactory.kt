/*
 * A Dagger factory that builds a new PlayIntegrityTokenSender from the provided PlayIntegrityApi
 * on each get() call. checkNotNullFromProvides guards against a null result.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ApiWrapperFactory(val module: ApiModule, private val apiProvider: Provider<PlayIntegrityApi>) :
    Factory<PlayIntegrityTokenSender> {

    override fun get(): PlayIntegrityTokenSender {
        return Preconditions.checkNotNullFromProvides(PlayIntegrityTokenSender(
            this.apiProvider.get()
        ))
    }
}
