/*
 * Wraps a no-argument action as a View handler that ignores which view was clicked.
 */
package zenvotra.sdk.coresdk

import android.view.View

internal class ViewClickListener(private val onClick: () -> Unit) : (View) -> Unit {
  override operator fun invoke(it: View) {
    onClick()
  }
}
