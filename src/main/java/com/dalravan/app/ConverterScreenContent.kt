/*
 * Renders a unit converter inside a Column: the user types an amount, picks source and target
 * units, and can swap them. Once rates are loaded and the amount parses, the value is converted
 * through EGP, shown with magnitude-based decimals, offered as a shareable image, and followed by
 * bank prices when exactly one side is EGP. The unit codes and the amount text are kept with
 * rememberSaveable.
 */
package com.dalravan.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.abs
import kotlin.text.Regex
import org.json.JSONObject

@Composable
        internal fun ColumnScope.ConverterScreen(r: Rates?, banks: JSONObject?) {
        var from by rememberSaveable { mutableStateOf("EGP") }
        var to by rememberSaveable { mutableStateOf("USD") }
        // The amount is held as a State object, not only as a delegate, so
        // ConverterScreenShareImage can receive it.
        val amtState = rememberSaveable { mutableStateOf("") }
        var amt by amtState
        OutlinedTextField(value = amt, onValueChange = { amt = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("المبلغ") }, shape = RoundedCornerShape(12.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true)
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Bottom) {
            UnitPicker(
                "من", from,
                onPicked = {
                    from = it
                },
                modifier = Modifier.weight(1f)
            )
            UnitPicker(
                "إلى", to,
                onPicked = {
                    to = it
                },
                modifier = Modifier.weight(1f)
            )
        }
        Spacer(Modifier.height(8.dp))
        // Swaps the two codes through the temporary t so neither value is lost.
        TextButton(onClick = { val t = from; from = to; to = t },
            modifier = Modifier.fillMaxWidth()) { Text("⇅ تبديل الوحدات") }

        // A NaN from parseNum hides the result and shows the prompt in the else branch.
        val a = parseNum(amt)
        if (r != null && !a.isNaN()) {
            // Converts through EGP: if toEgp gives 50 for from and 1 for to, an amount of 10
            // yields 10 * 50 / 1 = 500.
            val result = a * toEgp(r, from) / toEgp(r, to)
            Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                    .background(Brush.horizontalGradient(listOf(Color(0xFFEAF0FF), Color(0xFFFFF1E2))))
                    .padding(16.dp), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Decimals depend on magnitude: 0.0213 gets 4, 57.5 gets 2, and 1250 gets 0.
                    val dec = if (abs(result) < 1) 4 else if (abs(result) >= 100) 0 else 2
                    Text(fmt(result, dec), fontSize = 32.sp, fontWeight = FontWeight.ExtraBold, color = navy)
                    // Labels come from the second element of the UNITS entry whose first element
                    // matches the code.
                    Text("من ${UNITS.first { it.first == from }.second} إلى ${UNITS.first { it.first == to }.second}",
                        color = muted, textAlign = TextAlign.Center, fontSize = 12.sp)
                }
            }
            // Share an image of this conversion
            val fromLbl = UNITS.first { it.first == from }.second.replace(Regex("\\s*\\(.*\\)"), "")
            // As with fromLbl, the greedy regex removes whitespace and everything from the first
            // "(" to the last ")", so "Dollar (US)" becomes "Dollar".
            val toLbl = UNITS.first { it.first == to }.second.replace(Regex("\\s*\\(.*\\)"), "")
            val unitRate = toEgp(r, from) / toEgp(r, to)
            val rs = fmt(result, if (abs(result) < 1) 4 else if (abs(result) >= 100) 0 else 2)
            Spacer(Modifier.height(8.dp))
            ShareImgButton(ConverterScreenShareImage(r, fromLbl, toLbl, unitRate, rs, a, amtState))
            // Best bank price when one side is EGP and the other a currency that banks quote.
            val cur = if (from == "EGP") to else from
            // A null banks object gives an empty list, which skips the bank section.
            val list = banks?.let { parseBanks(it, cur) }.orEmpty()
            // The inequality holds only when exactly one side is EGP.
            if ((from == "EGP") != (to == "EGP") && list.isNotEmpty()) {
                Spacer(Modifier.height(10.dp))
                // The first argument is true when the foreign currency is the source, and the
                // returned value is invoked with this ColumnScope.
                ConverterResultColumn(from != "EGP", list, a, cur)(this)
            }
        } else Text("اكتب مبلغًا", color = muted)
        }
