/*
 * Dagger factory that returns the ApiModule's context on each call, checked as non-null.
 */
package zenvotra.sdk.coresdk

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions

class ContextFactory(private val module: ApiModule) : Factory<Context> {
    override fun get(): Context = Preconditions.checkNotNullFromProvides(module.context)
}
