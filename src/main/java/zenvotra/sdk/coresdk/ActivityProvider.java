/*
 * Dagger factory that returns the activity held by a DialogActivityModule;
 * Preconditions.checkNotNullFromProvides throws if that field is null.
 */
package zenvotra.sdk.coresdk;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityProvider implements Factory<AppCompatActivity> {
  public final DialogActivityModule module;

  public ActivityProvider(DialogActivityModule module) {
    this.module = module;
  }

  @Override
  public AppCompatActivity get() {
    return Preconditions.checkNotNullFromProvides(module.activity);
  }
}
