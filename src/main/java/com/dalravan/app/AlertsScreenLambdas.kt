/*
 * Holds the alerts screen's price lookup, thin reads and writes over Compose state holders, and
 * the add-rule rule. addRule validates the typed level and enforces the rule cap. It appends a new
 * AlertRule, persists the full list through AlertStore, then clears the field and reports success
 * through msg. Every write goes to a state holder, so the composables that read it recompose.
 */
package com.dalravan.app

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** State reads, writes and rules of the alerts screen. */
object AlertsScreenLambdas {
    /** Current EGP price of an ALERT_ASSETS key. */
    fun currentPrice(r: Rates, asset: String): Double? = when (asset) {
        "USD" -> r.perEgp("USD")
        "SAR", "EUR", "GBP", "AED" -> r.perEgp(asset)
        "g21" -> r.sell("21")
        "g24" -> r.sell("24")
        "g18" -> r.sell("18")
        else -> r.sell("pound")
    }

    fun selectedIndex(s: MutableIntState): Int = s.intValue
    fun readAbove(s: MutableState<Boolean>): Boolean = s.value
    fun readLevel(s: MutableState<String>): String = s.value
    fun readMsg(s: MutableState<String>): String = s.value
    fun readRules(s: MutableState<List<AlertRule>>): List<AlertRule> = s.value

    fun setAbove(s: MutableState<Boolean>, v: Boolean) { s.value = v }
    fun setSelectedIndex(s: MutableIntState, i: Int) { s.intValue = i }
    fun setLevel(s: MutableState<String>, v: String) { s.value = v }
    fun setMessage(s: MutableState<String>, v: String) { s.value = v }
    fun setRules(s: MutableState<List<AlertRule>>, v: List<AlertRule>) { s.value = v }

    /** Adds a rule for the asset at assetIndex at the typed level: the level must be a positive number, at most 6 rules. */
    fun addRule(
        c: Context, level: MutableState<String>, msg: MutableState<String>,
        rules: MutableState<List<AlertRule>>, assetIndex: MutableIntState, above: MutableState<Boolean>
    ) {
        // parseNum trims the text and returns NaN for anything that is not a number. For example,
        // " 52.5 " gives 52.5, while "" or "1,5" give NaN and take the error branch. A value of
        // "0" or "-3" fails the positive test.
        val p = parseNum(level.value)
        if (p.isNaN() || p <= 0) {
            msg.value = "اكتب السعر بالأرقام."
            return
        }
        // The limit counts every stored rule, including ones already fired and turned off.
        if (rules.value.size >= 6) {
            msg.value = "الحد الأقصى 6 تنبيهات."
            return
        }
        // Assigning a new list, rather than mutating the old one, is what makes the state holder
        // register the change. The rule takes its asset key from ALERT_ASSETS at the current
        // index.
        rules.value = rules.value + AlertRule(ALERT_ASSETS[assetIndex.intValue].first, above.value, p, true)
        // The whole list is saved after the in-memory update, so the store always matches what the
        // screen shows.
        AlertStore.save(c, rules.value)
        // The field is cleared only on success; both early returns leave the typed text in place
        // for correction.
        level.value = ""
        msg.value = "تم تفعيل التنبيه. هيوصلك إشعار لما السعر يتحقق (الفحص كل 30 دقيقة تقريبًا)."
    }
}
