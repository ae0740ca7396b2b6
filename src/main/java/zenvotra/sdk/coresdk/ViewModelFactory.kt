/*
 * A Dagger factory that gets TestListViewModel from a ViewModelProvider scoped to the provided
 * activity, with ViewModelFactories building it the first time.
 */
package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ViewModelFactory(
    val module: TestModule,
    private val activityProvider: Provider<AppCompatActivity>,
    private val factoriesProvider: Provider<ViewModelFactories>) :
    Factory<TestListViewModel> {

    override fun get(): TestListViewModel {
        // ViewModelProvider keeps view models in the activity's store, so repeated get() calls for
        // the same activity return the same instance instead of a new one.
        return Preconditions.checkNotNullFromProvides(
            ViewModelProvider(
                    this.activityProvider.get(), this.factoriesProvider.get()).get(TestListViewModel::class.java))
    }
}
