/*
 * Dagger-style factory: each get call pulls a Context from the provider and wraps it in a new
 * ContextHolder, checked as a non-null provides result.
 */
package zenvotra.sdk.coresdk

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ContextServiceFactory(val module: CoreModule, val contextProvider: Provider<Context>): Factory<ContextHolder> {
    override fun get(): ContextHolder {
        val context = contextProvider.get()
        return Preconditions.checkNotNullFromProvides(
            ContextHolder(context))

    }
}
