package zenvotra.sdk.coresdk

import dagger.Module

/**
 * A Dagger module with no bindings, passed to AccelerometerFactory as a constructor argument.
 */
@Module
class CoreModule2
