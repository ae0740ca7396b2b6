/*
 * Dagger module that holds an AppCompatActivity as a plain Java field.
 */
package zenvotra.sdk.coresdk

import androidx.appcompat.app.AppCompatActivity

import dagger.Module

@Module
class DialogActivityModule(
  @JvmField val activity: AppCompatActivity
)
