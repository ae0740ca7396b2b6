/*
 * Ties each partner to a light theme style, a country and a core theme. MYMudah reuses both
 * Carousell styles but with country MY.
 */
package com.zenvotra.tradeinsdk.constant

import com.zenvotra.tradeinsdk.R

enum class Partners(val style: Int, val region: Country, val coreStyle: Int) {
    Carousell(R.style.CarousellLight, Country.SG, R.style.Theme_Core_CarousellLight),
    MJ(R.style.MJLight, Country.ID, R.style.Theme_Core_MJLight),
    Chotot(R.style.ChototLight, Country.VN, R.style.Theme_Core_ChototLight),
    MYMudah(R.style.CarousellLight,Country.MY, R.style.Theme_Core_CarousellLight),
}
