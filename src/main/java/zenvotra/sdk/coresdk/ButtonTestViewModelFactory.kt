/*
 * Dagger factory that gives the ButtonTestViewModel owned by the current activity, built through
 * the injected ViewModelFactories.
 */
package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ButtonTestViewModelFactory(
    val module: TestModule,
    val activityProvider: Provider<AppCompatActivity>,
    val factoriesProvider: Provider<ViewModelFactories>
) : Factory<ButtonTestViewModel> {

  /**
   * Both providers are read on every call, but ViewModelProvider returns the activity's existing
   * ButtonTestViewModel if one was already made, so repeated calls share one instance per
   * activity.
   */
  override fun get(): ButtonTestViewModel {
    val activity = activityProvider.get()
    val factories = factoriesProvider.get()
    return Preconditions.checkNotNullFromProvides(
        ViewModelProvider(activity, factories).get(ButtonTestViewModel::class.java))
  }
}
