/*
 * Holds the converter's shared helpers and two screens. UNITS lists every unit code and its label,
 * and toEgp turns a code into the EGP value of one unit. parseNum maps typed text to a number or
 * NaN, and the screens treat NaN as "not entered". UnitPicker is a dropdown that reports a UNITS
 * code. ConverterScreen wraps the converter card in Pull. CalcScreen keeps its inputs in
 * remembered state and recomputes the total on every recomposition from the current rates.
 */
package com.dalravan.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Every unit the converter's pickers offer: EGP, the currencies of CUR and gold by the gram. */
val UNITS: List<Pair<String, String>> = listOf("EGP" to "جنيه مصري") + CUR.map { it.first to it.second } +
    listOf("g24" to "ذهب عيار 24 (جرام)", "g21" to "ذهب عيار 21 (جرام)", "g18" to "ذهب عيار 18 (جرام)")

/** EGP value of one unit of code: a gold unit at its sell price, a currency at its mid rate. */
fun toEgp(r: Rates, code: String): Double =
    if (code.startsWith("g")) r.sell(code.substring(1)) else r.perEgp(code)

/** The number typed in text, or NaN when it is not one. */
fun parseNum(text: String): Double = text.trim().toDoubleOrNull() ?: Double.NaN

/**
 * The open flag is local to each picker, so two pickers on one screen open independently.
 */
@Composable
fun UnitPicker(label: String, code: String, onPicked: (String) -> Unit, modifier: Modifier) {
    val open = remember { mutableStateOf(false) }
    Box(modifier) {
        Column(Modifier.clickable(onClick = OpenCurrencyPicker(open)).padding(8.dp)) {
            Text(label, color = muted, fontSize = 11.5.sp)
            // code must be one of the UNITS codes, otherwise first throws NoSuchElementException.
            Text(UNITS.first { it.first == code }.second + " ▾", color = navy, fontWeight = FontWeight.Bold)
        }
        DropdownMenu(expanded = open.value, onDismissRequest = CloseCurrencyPicker(open)) {
            // The callback gets the unit code, not the label, and the menu closes after every
            // pick.
            UNITS.forEach { (c, l) -> DropdownMenuItem(text = { Text(l) }, onClick = { onPicked(c); open.value = false }) }
        }
    }
}

@Composable
fun ConverterScreen(vm: AppVm) = Pull(vm) {
    SectionTitle("محوّل العملات", "حوّل بين الجنيه والعملات والذهب بأسعار اليوم")
    // This calls a ConverterScreen overload that takes rates and banks, not this composable again.
    Card2 { ConverterScreen(vm.rates, vm.banks) }
}

/** Purchase calculator: metal m0 (0 gold, 1 silver) and its unit k0 are chosen first. */
@Composable
fun CalcScreen(vm: AppVm, m0: Int = 0, k0: Int = 0) = Pull(vm) {
    // The initial metal and unit come from m0 and k0 only on first composition; later changes to
    // those arguments are ignored.
    val metal = remember { mutableIntStateOf(m0) }
    val k = remember { mutableIntStateOf(k0) }
    val grams = remember { mutableStateOf("") }
    val making = remember { mutableStateOf("") }
    val extra = remember { mutableStateOf("") }
    val units = if (metal.intValue == 0) GOLD_UNITS else SILVER_UNITS
    SectionTitle("حاسبة الذهب والفضة", "احسب تكلفة الشراء بالمصنعية")
    // k is reset to 0 on a metal switch because the lists differ in length: gold has 4 units and
    // silver 3. A kept index of 3 would run past SILVER_UNITS.
    ChipsRow(listOf("ذهب", "فضة"), metal.intValue) { metal.intValue = it; k.intValue = 0 }
    ChipsRow(units.map { it.second }, k.intValue) { k.intValue = it }
    // u is the key Rates understands, for example "21" for gold or "925" for silver.
    val u = units[k.intValue].first
    Card2 {
        val num = KeyboardOptions(keyboardType = KeyboardType.Decimal)
        OutlinedTextField(grams.value, CalcScreenGramsSetter(grams), Modifier.fillMaxWidth(), label = { CalcScreenTitleText(u)() }, keyboardOptions = num, singleLine = true)
        Spacer(Modifier.height(6.dp))
        OutlinedTextField(making.value, CalcScreenMakingSetter(making), Modifier.fillMaxWidth(), label = { CalcScreenMakingLabel(u)() }, keyboardOptions = num, singleLine = true)
        Spacer(Modifier.height(6.dp))
        Field("إضافة على المصنعية", extra.value, CalcScreenExtraSetter(extra), "٪", KeyboardType.Decimal)
    }
    val r = vm.rates
    val q = parseNum(grams.value)
    // Only the weight is required. A blank making charge or extra falls back to 0 below.
    if (r == null || q.isNaN()) {
        Text("اكتب الوزن أو العدد", color = muted)
        return@Pull
    }
    val m = parseNum(making.value).takeIf { !it.isNaN() } ?: 0.0
    val x = parseNum(extra.value).takeIf { !it.isNaN() } ?: 0.0
    val unit = r.sell(u)
    // For example, 10 g at a sell price of 3000 with a making charge of 50 and an extra of 10
    // gives value 30000, mk 500, ex 50 and total 30550.
    val value = q * unit
    val mk = m * q
    // The extra is a percentage of the making charge only, not of the metal value.
    val ex = mk * x / 100
    val total = value + mk + ex
    ResultBox("الإجمالي المتوقع", fmt(total), "القيمة ${fmt(value)} + المصنعية ${fmt(mk)} + الإضافة ${fmt(ex)}", gold)
    // The share object gets the computed figures together with the state holders, so the image
    // matches the result box.
    ShareImgButton(CalcScreenShareImage(r, units, x, u, unit, value, mk, ex, total, metal, k, grams, making, extra))
}
