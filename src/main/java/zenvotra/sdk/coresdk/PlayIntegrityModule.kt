package zenvotra.sdk.coresdk

import dagger.Module

/**
 * Module untuk menyediakan konfig dependency injection khusus PlayIntegrity
 */
@Module
class PlayIntegrityModule
