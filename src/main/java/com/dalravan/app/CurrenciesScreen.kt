/*
 * One composable serves two roles. With onOpen it draws the home summary of rates and links to
 * other destinations; without it, it shows all banks for one currency. CUR fixes the currency
 * order, and its indices are shared with settings, the setters and the share image. The bank view
 * keeps its currency, sort, show-all and dropdown state in remember. It parses vm.banks for the
 * chosen code and sorts and trims the list on each recomposition.
 */
package com.dalravan.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Currencies shown by the home, the banks screen and settings: code, Arabic name, flag. */
val CUR = listOf(
    Triple("USD", "الدولار الأمريكي", "🇺🇸"),
    Triple("EUR", "اليورو", "🇪🇺"),
    Triple("GBP", "الجنيه الإسترليني", "🇬🇧"),
    Triple("SAR", "الريال السعودي", "🇸🇦"),
    Triple("AED", "الدرهم الإماراتي", "🇦🇪"),
    Triple("KWD", "الدينار الكويتي", "🇰🇼"),
    Triple("QAR", "الريال القطري", "🇶🇦"),
)

/** Banks listed before "all" is chosen. */
private const val FIRST_BANKS = 5

/** The home when onOpen is given (it opens another destination), else all banks for one currency. */
@Composable
fun CurrenciesScreen(vm: AppVm, defCur: Int, onOpen: ((Int) -> Unit)? = null) = Pull(vm) {
    val r = vm.rates
    if (onOpen != null) {
        SectionTitle("أسعار اليوم في مصر", "سعر كل عملة بالجنيه المصري")
        Card2 {
            CUR.forEach { (code, name, flag) ->
                KeyValLine("$flag $name") { Text(if (r == null) "—" else fmt(r.perEgp(code), if (code == "KWD") 3 else 2) + " جنيه", color = green, fontWeight = FontWeight.Bold) }
            }
            KeyValLine("ذهب عيار 21 (جرام)") { Text(if (r == null) "—" else fmt(r.sell("21")) + " جنيه", color = gold, fontWeight = FontWeight.Bold) }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The numbers are destination indices for the scaffold's when, for example 5 for the
            // converter.
            listOf(1 to "كل البنوك", 2 to "الذهب", 3 to "الفضة", 5 to "المحوّل").forEach { (d, label) ->
                Text(label, color = blue, fontWeight = FontWeight.Bold, modifier = Modifier.clickable { onOpen(d) }.padding(6.dp))
            }
        }
        // Sharing is offered only once rates exist, because HomeShareImage takes non-null rates.
        if (r != null) ShareImgButton(HomeShareImage(r))
        return@Pull
    }
    // The currency starts from defCur only when this screen enters composition; afterwards the
    // picker owns it.
    val cur = remember { mutableIntStateOf(defCur) }
    val sort = remember { mutableIntStateOf(0) }
    val all = remember { mutableStateOf(false) }
    val open = remember { mutableStateOf(false) }
    val code = CUR[cur.intValue].first
    val dp = if (code == "KWD") 3 else 2
    SectionTitle("كل البنوك والعملات", "أسعار البنوك المصرية لكل عملة")
    Box {
        Text(CUR[cur.intValue].let { "${it.third} ${it.second} · ${it.first} ▾" }, color = navy, fontWeight = FontWeight.ExtraBold,
            modifier = Modifier.clickable(onClick = OpenCurrencyPicker(open)).padding(8.dp))
        DropdownMenu(expanded = open.value, onDismissRequest = CloseCurrencyPicker(open), content = currencyMenuItems(cur, open))
    }
    // A null banks payload and a currency with no rows both end in the empty message.
    val list = vm.banks?.let { parseBanks(it, code) }.orEmpty()
    if (list.isEmpty()) {
        Text("لا توجد أسعار بنوك لهذه العملة حاليًا.", color = muted)
        return@Pull
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // maxOf and minOf throw on an empty list, which the early return above rules out.
        Box(Modifier.weight(1f)) { Card2 { with(BanksScreenMaxBuyContent(list.maxOf { it.buy }, list)) { invoke() } } }
        Box(Modifier.weight(1f)) { Card2 { with(BanksScreenMinSellContent(list.minOf { it.sell }, list)) { invoke() } } }
    }
    ChipsRow(listOf("الأعلى شراءً", "الأقل بيعًا", "الاسم"), sort.intValue, remember { BanksScreenSortSetter(sort) })
    // Sort 0 uses the comparator chain, 1 puts the lowest sell first and anything else orders by
    // bank name.
    val sorted = when (sort.intValue) {
        0 -> list.sortedWith(SellThenByComparator(BuyDescendingComparator()))
        1 -> list.sortedBy { it.sell }
        else -> list.sortedBy { it.name }
    }
    Card2 {
        (if (all.value) sorted else sorted.take(FIRST_BANKS)).forEach { b ->
            KeyValLine(b.name + if (b.tag.isBlank()) "" else " (${b.tag})") {
                Column {
                    Text("شراء ${fmt(b.buy, dp)}", color = green, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text("بيع ${fmt(b.sell, dp)}", color = navy, fontSize = 13.sp)
                }
            }
        }
    }
    // The toggle appears only when there are more than FIRST_BANKS banks, and its label shows the
    // full count.
    if (sorted.size > FIRST_BANKS) Btn(if (all.value) "عرض أول $FIRST_BANKS بنوك" else "عرض كل البنوك (${sorted.size})", ToggleAllAction(all))
    // The share image gets the whole sorted list even when only the first rows are on screen.
    ShareImgButton(BanksScreenShareImage(vm, code, sorted, cur, sort))
}
