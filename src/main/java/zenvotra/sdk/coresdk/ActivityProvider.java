package zenvotra.sdk.coresdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the module's activity; a null activity makes get throw rather than inject null.
 */
public final class ActivityProvider implements Factory {
  public final DialogActivityModule module;

  public ActivityProvider(DialogActivityModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    DialogActivityModule module = this.module;
    return Preconditions.checkNotNullFromProvides(module.activity);
  }
}
