package com.zenvotra.tradeinsdk.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvotra.tradeinsdk.api.TradeInManager
import com.zenvotra.tradeinsdk.util.routing.LocaleHelper

/**
 * Base activity for the SDK's activities; hands itself and the SDK
 * instance to [LocaleHelper] before the view is created.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * The locale must be applied before super.onCreate so the resources loaded later use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LocaleHelper.applyPartnerLocale(this, TradeInManager.getInstance())
        super.onCreate(savedInstanceState)
    }
}
