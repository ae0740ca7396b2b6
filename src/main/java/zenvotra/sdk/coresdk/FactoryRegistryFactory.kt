/*
 * Dagger factory that builds a new FactoryRegistry from the Context supplied by its provider on
 * every get call, throwing rather than returning null from the provides check.
 */
package zenvotra.sdk.coresdk

import android.content.Context

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

public class FactoryRegistryFactory(
    private val module: HardwareModule,
    private val contextProvider: Provider<Context>,
) : Factory<FactoryRegistry> {

    public override fun get(): FactoryRegistry {
        val context = contextProvider.get()
        return Preconditions.checkNotNullFromProvides(FactoryRegistry(context))
    }
}
