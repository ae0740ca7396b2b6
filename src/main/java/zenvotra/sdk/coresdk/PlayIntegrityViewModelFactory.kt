/*
 * Supplies the PlayIntegrityViewModel held by the provided activity, created through the injected
 * ViewModelFactories; repeated get calls for the same activity return the same instance.
 */
package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PlayIntegrityViewModelFactory(private val module: TestModule, private val activity: Provider<AppCompatActivity>, factories: Provider<ViewModelFactories>) : Factory<PlayIntegrityViewModel> {
    override fun get(): PlayIntegrityViewModel {
        // checkNotNullFromProvides throws if the provider yields null.
        return Preconditions.checkNotNullFromProvides(
            ViewModelProvider(activity.get(), factories.get()).get(
                PlayIntegrityViewModel::class.java)
        )
    }
    private val factories: Provider<ViewModelFactories>
    init {
        this.factories = factories
    }
}
