/*
 * Empty Dagger module that declares no provider methods or bindings of its own.
 */
package zenvotra.sdk.coresdk

import dagger.Module

@Module
class CoreModule
