/*
 * Checks that R ids compiled into the code resolve, in the app's resources, to the entry names and
 * string value they are named for: a string, an androidx.cardview attribute and a style.
 */
package zenvotra.sdk.coresdk

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommittedIdsTest {
    @Test
    fun committedIdsNameTheirResourcesAfterAapt() {
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals("core_start_label", res.getResourceEntryName(R.string.core_start_label))
        assertEquals("Mulai", res.getString(R.string.core_start_label))
        assertEquals("cardCornerRadius", res.getResourceEntryName(androidx.cardview.R.attr.cardCornerRadius))
        assertEquals("Theme.Core", res.getResourceEntryName(R.style.Theme_Core))
    }
}
