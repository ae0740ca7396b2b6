/*
 * Dagger factory that hands out the lifecycle owner held by ApiModule, checked as non-null on
 * every call.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.LifecycleOwner
import dagger.internal.Factory
import dagger.internal.Preconditions

class LifecycleOwnerFactory(private val module: ApiModule) : Factory<LifecycleOwner> {
    override fun get(): LifecycleOwner = Preconditions.checkNotNullFromProvides(module.lifecycleOwner)
}
