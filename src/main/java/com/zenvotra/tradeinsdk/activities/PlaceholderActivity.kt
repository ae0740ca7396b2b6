/*
 * Empty activity with no behaviour beyond what AppCompatActivity provides.
 */
package com.zenvotra.tradeinsdk.activities

import androidx.appcompat.app.AppCompatActivity

class PlaceholderActivity : AppCompatActivity()
