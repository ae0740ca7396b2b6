/*
 * Dagger factory that supplies DiagnosticsViewModel by asking a ViewModelProvider scoped to the
 * provided activity, with ViewModelFactories as its creator.
 */
package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class ProvidesDiagnosticsViewModelFactory (
    private val module: TestModule,
    private val activityProvider: Provider<AppCompatActivity>,
    private val factoriesProvider: Provider<ViewModelFactories>
) : Factory<DiagnosticsViewModel> {
	override fun get(): DiagnosticsViewModel = providesDiagnosticsViewModel(module, activityProvider.get(), factoriesProvider.get())

	companion object {
		@JvmStatic
		fun providesDiagnosticsViewModel(
			instance: TestModule,
			activity: AppCompatActivity,
			factories: ViewModelFactories
		): DiagnosticsViewModel {
            // ViewModelProvider returns the activity's existing instance when one is stored, so
            // repeated get calls share one view model per activity; checkNotNullFromProvides
            // guards the result.
            return Preconditions.checkNotNullFromProvides(
                ViewModelProvider(
                    activity,
                    factories
                ).get(DiagnosticsViewModel::class.java)
            )
        }
	}
}
