package com.dalravan.app

import java.util.Locale
import org.json.JSONObject

/** Grams in a troy ounce. */
const val OZ = 31.1035

/** Banks quoted for a currency (raw.currencies[code].banks); empty when missing. */
fun parseBanks(raw: JSONObject, code: String): List<Bank> {
    val arr = raw.optJSONObject("currencies")?.optJSONObject(code)?.optJSONArray("banks") ?: return emptyList()
    return (0 until arr.length()).map {
        val o = arr.getJSONObject(it)
        // A missing name, buy or sell throws, so the whole call fails rather than skipping that
        // bank.
        Bank(o.getString("name"), o.optString("tag"), o.getDouble("buy"), o.getDouble("sell"))
    }
}

/**
 * NaN shows as a dash; Locale.US groups with commas, so 1234.5 becomes "1,234.50".
 */
fun fmt(v: Double, d: Int = 2) = if (v.isNaN()) "—" else "%,.${d}f".format(Locale.US, v)
