package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity

import dagger.Module

/**
 * Dagger module that keeps the activity it was constructed with.
 */
@Module
internal class DialogActivityModule(
  private val activity: AppCompatActivity
)
