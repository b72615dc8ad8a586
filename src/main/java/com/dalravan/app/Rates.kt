package com.dalravan.app

import org.json.JSONObject

/** غلاف على بيانات الأسعار الخام (JSON). */
class Rates(val raw: JSONObject) {
    /**
     * fx.rates with EGP must exist or construction throws; other currencies are read only when
     * asked.
     */
    private val fxr = raw.getJSONObject("fx").getJSONObject("rates")
    val egp: Double = fxr.getDouble("EGP")
    val ozUsd: Double = raw.getJSONObject("gold").getDouble("ozUsd")
    // فضة دولية (دولار للأونصة)؛ NaN لو الحقل ناقص.
    val xagUsd: Double = raw.getJSONObject("gold").optDouble("xagUsd", Double.NaN)

    /**
     * local and isagha are optional; without them every price comes from estimate.
     */
    private val loc = raw.optJSONObject("local")?.optJSONObject("isagha")
    private val rows = loc?.optJSONObject("rows")
    val merged: Boolean = loc?.optBoolean("merged", false) ?: false
    // وقت الذهب: timeText لو موجود؛ غير كده null.
    val goldTime: String? = loc?.optString("timeText")?.takeIf { it.isNotBlank() && it != "null" }
    // وقت الفضة: وقتها المستقل لو موجود، وإلا يرجع لوقت الذهب.
    val silverTime: String? =
        loc?.optString("silverTimeText")?.takeIf { it.isNotBlank() && it != "null" } ?: goldTime
    val fetchedAt: String = raw.optString("fetchedAt")
    val change: JSONObject? = raw.optJSONObject("change24h")

    /** سعر وحدة واحدة من العملة code بالجنيه. */
    fun perEgp(code: String): Double = when (code) {
        "EGP" -> 1.0
        "USD" -> egp
        else -> egp / fxr.optDouble(code, Double.NaN)
    }

    /** تقدير offline: جرام 24 = سعر الأونصة الدولية/31.1035 × الجنيه، والعيارات بنسبتها من 24. */
    private fun estimate(unit: String): Double {
        // 31.1035 grams per troy ounce. Example: ozUsd 2000, egp 50 gives 2000/31.1035×50 ≈ 3215
        // per gram.
        val gram24 = (ozUsd / OZ) * egp
        // pound is eight grams of 21 carat. Any other unit is parsed as silver fineness: a
        // non-numeric unit throws, and a missing xagUsd yields NaN.
        return when (unit) {
            "18" -> gram24 * 18 / 24
            "21" -> gram24 * 21 / 24
            "24" -> gram24
            "pound" -> (gram24 * 21 / 24) * 8
            // عيار الفضة بالألف: سعر جرام الفضة الخالصة × العيار ÷ 1000.
            else -> ((xagUsd / OZ) * egp) * unit.toDouble() / 1000
        }
    }

    fun local(unit: String): Pair<Double, Double>? {
        // Null when there is no local block or no row for unit; a row without buy or sell throws.
        val r = rows?.optJSONObject(unit) ?: return null
        return r.getDouble("buy") to r.getDouble("sell")
    }

    fun isLocal(unit: String) = local(unit) != null
    /**
     * A local price wins; otherwise the estimate is used, which is the same for buy and sell.
     */
    fun sell(unit: String): Double = local(unit)?.second ?: estimate(unit)
    fun buy(unit: String): Double = local(unit)?.first ?: estimate(unit)
}
