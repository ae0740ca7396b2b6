/*
 * Sets the app's language for a partner: the partner stored on the TradeInManager picks a language
 * code, and that locale becomes both the process default and the locale of the given context's
 * resources.
 */
package com.zenvotra.tradeinsdk.util.routing

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import com.zenvotra.tradeinsdk.api.TradeInManager
import com.zenvotra.tradeinsdk.constant.Partners
import java.util.Locale

class LocaleHelper {

    companion object {

        fun applyLocale(locale: Locale, baseContext: Context) {
            Locale.setDefault(locale)
            // The configuration object is updated in place and then pushed back, so later string
            // lookups through this context use the new locale.
            val configuration = baseContext.resources.configuration
            configuration.setLocale(locale)
            baseContext.resources.updateConfiguration(
                configuration,
                baseContext.resources.displayMetrics
            )
        }

        fun applyPartnerLocale(context: AppCompatActivity, lkLaku6TradeIn: TradeInManager) {
            // MJ maps to Indonesian and Chotot to Vietnamese; any other partner value falls back
            // to English.
            val locale = when (lkLaku6TradeIn.partner) {
                Partners.MJ -> Locale("id")
                Partners.Chotot -> Locale("vi")
                else -> Locale("en")
            }
            applyLocale(
                locale,
                context
            )
        }
    }

}
