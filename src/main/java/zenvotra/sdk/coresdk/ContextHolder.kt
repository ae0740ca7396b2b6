package zenvotra.sdk.coresdk

import android.content.Context

/**
 * Only holds a Context for later use.
 */
internal class ContextHolder(
  val owner: Context
) {

}
