package zenvotra.sdk.coresdk

import android.content.Context
import dagger.Module

/**
 * Module untuk provide Context
 */

@Module
class AppContextModule(
    private val owner: Context
)
