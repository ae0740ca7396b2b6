/*
 * Wraps a single Context as owner; the class has no other members.
 */
package zenvotra.sdk.coresdk

import android.content.Context

class ContextHolder(
  val owner: Context
) {

}
