package zenvotra.sdk.coresdk

import dagger.Module

/**
 * Empty module; it is passed only as the first argument to the view-model factories.
 */
@Module
class TestModule
