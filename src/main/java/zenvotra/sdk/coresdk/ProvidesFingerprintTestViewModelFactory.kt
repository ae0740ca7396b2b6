/*
 * Supplies FingerprintTestViewModel for injection: get pulls an activity and ViewModelFactories
 * from their providers and hands them to the static provider method.
 */
package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class ProvidesFingerprintTestViewModelFactory(
    private val module: TestModule,
    private val activityProvider: Provider<AppCompatActivity>,
    private val factoriesProvider: Provider<ViewModelFactories>
) :
    Factory<FingerprintTestViewModel> {
    override fun get(): FingerprintTestViewModel =
        providesFingerprintTestViewModel(module, activityProvider.get(), factoriesProvider.get())

    companion object {
        // Because the ViewModelProvider is keyed to the activity, every call within one activity
        // returns the same stored view model; the factories only create it the first time.
        @JvmStatic
        fun providesFingerprintTestViewModel(
            instance: TestModule, activity: AppCompatActivity, factories: ViewModelFactories
        ): FingerprintTestViewModel = Preconditions.checkNotNullFromProvides(
            ViewModelProvider(
                activity,
                factories
            ).get(FingerprintTestViewModel::class.java)
        )
    }
}
