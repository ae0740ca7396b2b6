/*
 * Declares an empty activity with only AppCompatActivity's default behavior.
 */
package zenvotra.sdk.coresdk.features.test.activities

import androidx.appcompat.app.AppCompatActivity

internal class DummyActivityForTest : AppCompatActivity()
