package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Module

/**
 * Passed as the first argument to the view-model factories; BluetoothTestViewModelFactory gets its view model
 * through getViewModel.
 */
@Module
class TestModule {
    inline fun <reified T : ViewModel> getViewModel(activity: AppCompatActivity, factories: ViewModelFactories): T =
        ViewModelProvider(activity, factories).get(T::class.java)
}
