/*
 * Dagger factory that has TestModule build a BluetoothTestViewModel from the current activity and
 * view-model factories. Both providers are read anew on each get().
 */
package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class BluetoothTestViewModelFactory(
    private val module: TestModule,
    private val activityProvider: Provider<AppCompatActivity>,
    private val factoriesProvider: Provider<ViewModelFactories>,
) : Factory<BluetoothTestViewModel> {
    override fun get(): BluetoothTestViewModel {
        // A null from the module throws NullPointerException here rather than being returned.
        return Preconditions.checkNotNullFromProvides(
            module.getViewModel<BluetoothTestViewModel>(
                activityProvider.get(),
                factoriesProvider.get()
            )
        )
    }
}
