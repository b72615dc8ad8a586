/*
 * Provides a gold nisab and zakat calculator and a price-alert screen whose rules are stored on
 * the device through AlertStore. The calculator prices the entered weight at the sell rate of the
 * chosen karat and compares it with the nisab, which is always valued at the 21-karat rate.
 * alertValues returns the code-to-value map that evalRules takes, and evalRules yields message
 * strings of the kind notifyAlert posts. The codes in ALERT_ASSETS tie these together: they key
 * the fetched values and the stored rules, and they set the chip order on the alerts screen.
 */
package com.dalravan.app

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

// === Extras: zakat, alerts ===

// نصاب الزكاة = 85 جرام ذهب عيار 21
const val NISAB_G21 = 85.0

/**
 * Each pair is an asset code and its display label. List order is chip order, so aIdx on the
 * alerts screen indexes straight into this list. Alert messages use the label, and a code missing
 * here shows as itself.
 */
val ALERT_ASSETS = listOf(
    "USD" to "الدولار الأمريكي",
    "SAR" to "الريال السعودي",
    "EUR" to "اليورو",
    "GBP" to "الجنيه الإسترليني",
    "AED" to "الدرهم الإماراتي",
    "g21" to "جرام الذهب عيار 21 (بيع)",
    "g24" to "جرام الذهب عيار 24 (بيع)",
    "g18" to "جرام الذهب عيار 18 (بيع)",
    "gpound" to "الجنيه الذهب (بيع)"
)

// ===== حاسبة الزكاة (النصاب) =====
@Composable fun ZakatGoldScreen(vm: AppVm) = Pull(vm) {
    // Index into quals below, starting at 21 karat. grams starts at "100", so a result appears as
    // soon as prices arrive.
    val gIdx = remember { mutableIntStateOf(0) }
    val grams = remember { mutableStateOf("100") }
    val rates = vm.rates
    SectionTitle("حاسبة نصاب الذهب", "اعرف هل بلغ ذهبك النصاب وكم زكاته")
    val quals = listOf(21 to "عيار 21", 24 to "عيار 24", 18 to "عيار 18")
    ChipsRow(quals.map { it.second }, gIdx.intValue) { gIdx.intValue = it }
    val karat = quals[gIdx.intValue].first

    Card2 {
        // Both prices are needed. The weight is valued at the chosen karat's price, while the
        // nisab is always valued at the 21-karat price, whatever karat is picked.
        val rate = rates?.sell(karat.toString())
        val rate21 = rates?.sell("21")
        val g = parseNum(grams.value)
        // A missing price, or a weight that parses to NaN, zero or less, falls back to the bare
        // input form. The values below are therefore computed only from two known prices and a
        // positive weight.
        if (rate == null || rate21 == null || g.isNaN() || g <= 0) {
            Text("أدخل وزن الذهب بالجرام", color = muted, fontSize = 12.5.sp)
            Spacer(Modifier.height(8.dp))
            Field("الوزن بالجرام", grams.value, { grams.value = it }, suffix = "جرام", keyboard = KeyboardType.Number)
            Spacer(Modifier.padding(top = 6.dp))
            Text("ننتظر سعر الذهب من السيرفر…", color = muted, fontSize = 11.5.sp)
        } else {
            val value = g * rate                    // قيمة ذهبك الحالي بالجنيه
            val nisabValue = NISAB_G21 * rate21     // قيمة النصاب بالجنيه
            val status = if (value >= nisabValue) "بلغ النصاب ✅ — تجب الزكاة" else "لم يبلغ النصاب — لا زكاة واجبة"
            ResultBox("قيمة الذهب الحالية", fmt(value), status,
                if (value >= nisabValue) gold else muted)
            Spacer(Modifier.padding(top = 6.dp))
            Field("الوزن بالجرام", grams.value, { grams.value = it }, suffix = "جرام", keyboard = KeyboardType.Number)
            if (value < nisabValue) {
                // The shortfall is converted back into grams of the chosen karat. Example: a
                // 21-karat price of 4000 gives a nisab of 340000. 50 g of 24 karat at 4600 is
                // 230000, so 110000 / 4600 ≈ 23.9 more grams of 24 karat are needed.
                val missingGrams = (nisabValue - value) / rate   // جرامات ينقصك لتبلغ الكفاية
                Spacer(Modifier.padding(top = 6.dp))
                Text("تحتاج تقريبًا ${fmt(missingGrams)} جرام أخرى لتبلغ الكفاية (~${fmt(NISAB_G21)} جرام عيار 21).",
                    color = muted, fontSize = 11.5.sp)
            } else {
                // This is 2.5% of the whole current value, e.g. 400000 gives 10000. The one-year
                // holding condition in the note below is not checked here.
                val zakat = value * 0.025
                Spacer(Modifier.padding(top = 6.dp))
                ResultBox("مقدار زكاتك (ربع العشر 2.5٪)", fmt(zakat), "الكفاية = ${fmt(NISAB_G21)} جرام عيار 21 • القيمة تقريبية", gold)
            }
            Spacer(Modifier.padding(top = 6.dp))
            // The weight in 21-karat grams is the value divided by the 21-karat price.
            ShareImgButton(ZakatGoldShareImage(value / rate21, quals, value >= nisabValue, rates, gIdx, grams))
        }
    }

    Text(
        "الأساس: النصاب 85 جرامًا من الذهب عيار 21 كما تعتمده دار الإفتاء المصرية، " +
        "والمقدار ربع العشر (2.5٪) بعد مرور عام هجري كامل. قيمة الزكاة بالجنيه " +
        "تقريبية بسعر البيع المعروض. الحاسبة للتقدير وليست فتوى، واسأل دار الإفتاء " +
        "في مسائل الحلي والد\u064e\u0651ين.",
        color = muted, fontSize = 11.5.sp
    )
}

// ===== التنبيهات السعرية =====

fun alertValues(c: Context): Map<String, Double> {
    // Expects a JSON object holding a "values" object of code-to-number entries. org.json throws
    // JSONException if the text is not JSON, the key is missing or an entry is not numeric.
    val o = JSONObject(Api.get("/api/alerts/values")).getJSONObject("values")
    return o.keys().asSequence().associateWith { o.getDouble(it) }
}

/**
 * Returns the rules in their original order, with each triggered one copied as switched off,
 * paired with one message per triggered rule. For an alert to fire only once, the returned list
 * has to replace the stored one.
 */
fun evalRules(rules: List<AlertRule>, vals: Map<String, Double>): Pair<List<AlertRule>, List<String>> {
    val msgs = ArrayList<String>()
    val out = rules.map { r ->
        val v = vals[r.asset]
        // Because && binds tighter than ||, this reads as: on, value known, and either above with
        // v ≥ level or below with v ≤ level. Example: an above rule at 50 fires at 50 or 50.5 but
        // not at 49.9. Disabled rules and assets absent from vals come back unchanged.
        if (r.on && v != null && (r.above && v >= r.level || !r.above && v <= r.level)) {
            val name = ALERT_ASSETS.firstOrNull { it.first == r.asset }?.second ?: r.asset
            msgs.add("$name وصل ${fmt(v)} جنيه (" +
                (if (r.above) "أعلى من أو يساوي " else "أقل من أو يساوي ") +
                fmt(r.level) + ")")
            // التنبيه يُطلق مرة واحدة ثم يتوقف
            r.copy(on = false)
        } else r
    }
    return out to msgs
}

/**
 * Posts one auto-cancelling notification that opens MainActivity when tapped. On Android 13+
 * without POST_NOTIFICATIONS it returns silently, so the message is dropped rather than queued.
 */
fun notifyAlert(c: Context, text: String) {
    // بدون إذن الإشعارات على أندرويد 13+ مفيش إشعار
    if (Build.VERSION.SDK_INT >= 33 &&
        c.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
    ) return
    val nm = c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // The channel must exist before notify on Android 8+. Calling create again with an existing
    // channel id leaves that channel in place, so repeating this on every call does no harm.
    nm.createNotificationChannel(
        NotificationChannel("alerts", "تنبيهات الأسعار", NotificationManager.IMPORTANCE_DEFAULT)
    )
    val pi = PendingIntent.getActivity(c, 0, Intent(c, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
    val n = Notification.Builder(c, "alerts")
        .setSmallIcon(android.R.drawable.stat_notify_more)
        .setContentTitle("تنبيه سعر من RATEWISE")
        .setContentText(text)
        .setStyle(Notification.BigTextStyle().bigText(text))
        .setContentIntent(pi)
        .setAutoCancel(true)
        .build()
    // Ids run from 0 to 99999 and change with the clock, so successive alerts usually show as
    // separate notifications instead of replacing each other.
    nm.notify((System.currentTimeMillis() % 100000).toInt(), n)
}

@Composable fun AlertsScreen(vm: AppVm) = Pull(vm) {
    val c = LocalContext.current
    // Rules are read from storage only on first composition. After that, this state is the working
    // copy, and each change must be written back with AlertStore.save, as the remove button does.
    val rules = remember { mutableStateOf(AlertStore.load(c)) }
    val aIdx = remember { mutableIntStateOf(0) }
    val above = remember { mutableStateOf(true) }
    val price = remember { mutableStateOf("") }
    val msg = remember { mutableStateOf("") }
    val rates = vm.rates

    // السعر الحالي للأصل بالجنيه
    fun cur(a: String): Double? = rates?.let { AlertsScreenLambdas.currentPrice(it, a) }

    // The input state is handed over as state holders, so the rule is built from whatever the
    // fields hold when add runs, including after the permission dialog closes.
    fun add() = AlertsScreenLambdas.addRule(c, price, msg, rules, aIdx, above)

    // The callback ignores the grant result, so the rule is added whether the user allows or
    // denies notifications. After a denial, notifyAlert skips posting.
    val permLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { add() }

    SectionTitle("تنبيهات الأسعار", "يوصلك إشعار لما السعر يوصل المستوى اللي تحدده")
    ChipsRow(ALERT_ASSETS.map { it.second.replace(" (بيع)", "") }, aIdx.intValue) { aIdx.intValue = it }

    Card2 {
        // Shows the current price only when rates are loaded and a price exists for the selected
        // code.
        cur(ALERT_ASSETS[aIdx.intValue].first)?.let {
            Text("السعر الحالي: ${fmt(it)} جنيه", color = muted, fontSize = 12.5.sp)
            Spacer(Modifier.padding(top = 6.dp))
        }
        ChipsRow(listOf("لما يصل", "لما ينزل لـ"), if (above.value) 0 else 1) { above.value = it == 0 }
        Spacer(Modifier.padding(top = 6.dp))
        Field("المستوى بالجنيه", price.value, { price.value = it }, suffix = "جنيه", keyboard = KeyboardType.Decimal)
        Spacer(Modifier.padding(top = 6.dp))
        val activate: () -> Unit = {
            // نطلب إذن الإشعارات أولًا لو مش ممنوح، والإضافة تتم بعد الرد
            if (Build.VERSION.SDK_INT >= 33 &&
                c.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                permLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                add()
            }
        }
        Btn("فعّل التنبيه", activate)
        if (msg.value.isNotBlank()) {
            Spacer(Modifier.padding(top = 6.dp))
            Text(msg.value, color = green, fontSize = 11.5.sp)
        }
    }

    Card2 {
        SubTitle("تنبيهاتك المفعّلة")
        if (rules.value.isEmpty()) {
            Text("مفيش تنبيهات لسه. أضف واحد تحت.", color = muted, fontSize = 12.5.sp)
        } else rules.value.forEach { r ->
            val label = ALERT_ASSETS.firstOrNull { it.first == r.asset }?.second?.replace(" (بيع)", "") ?: r.asset
            KeyValLine("$label ${if (r.above) "≥" else "≤"} ${fmt(r.level)} جنيه") {
                // Builds a new list without the first rule equal to r, which triggers
                // recomposition. The shortened list is then saved immediately.
                RemoveBtn { rules.value -= r; AlertStore.save(c, rules.value) }
            }
        }
    }

    Text(
        "التنبيه يُحفظ على جهازك فقط ولا نجمع أي بيانات شخصية. " +
        "يُفحص السعر تقريبًا كل 30 دقيقة ويصلك إشعار واحد ثم يتوقف التنبيه. " +
        "قد يتأخر الإشعار بسبب توفير البطارية. الأسعار استرشادية.",
        color = muted, fontSize = 11.5.sp
    )
}
