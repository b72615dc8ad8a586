/*
 * Composable column content that shows which bank gives the best rate for a conversion and what
 * the amount becomes at that rate. The sell flag picks the direction. When true, v is an amount of
 * the foreign currency cur and the highest bank buy rate is used. When false, v is an amount in
 * Egyptian pounds and the lowest bank sell rate is used. The display name of cur is looked up in
 * UNITS by matching each entry's first element, so cur must appear there or first throws
 * NoSuchElementException.
 */
package com.dalravan.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * list must hold at least one Bank, since maxBy and minBy throw NoSuchElementException on an empty
 * list.
 */
internal class ConverterResultColumn(
    private val sell: Boolean,
    private val list: List<Bank>,
    private val v: Double,
    private val cur: String,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(
        receiver: ColumnScope,
    ) {
        Text(
            "أفضل سعر في البنوك",
            color = navy,
            fontSize = 15.sp,
            fontWeight = FontWeight.ExtraBold
        )
        if (sell) {
            // If several banks share the highest buy rate, the first such bank in list wins.
            val bank = list.maxBy { it.buy }
            Text(
                "لو هتبيع ${UNITS.first { it.first == cur }.second}: أعلى سعر شراء",
                color = muted, fontSize = 12.5.sp
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFEFFAF3))
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The tag is added in parentheses only when it is non-blank, so a blank tag leaves
                // just the name.
                Text(
                    bank.name + if (bank.tag.isBlank()) "" else " (${bank.tag})",
                    Modifier.weight(1f),
                    color = navy,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Text(
                    fmt(bank.buy),
                    color = green,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
            // Multiplies the foreign amount by the bank's buy rate; for example, v = 100 and buy =
            // 48.5 gives 4850 pounds.
            Text(
                "${fmt(v)} ${UNITS.first { it.first == cur }.second} = ${fmt(v * bank.buy)} جنيه مصري",
                Modifier.padding(top = 8.dp),
                color = navy,
                fontWeight = FontWeight.Bold
            )
        } else {
            // If several banks share the lowest sell rate, the first such bank in list wins.
            val bank = list.minBy { it.sell }
            Text(
                "لو هتشتري ${UNITS.first { it.first == cur }.second}: أقل سعر بيع",
                color = muted, fontSize = 12.5.sp
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFEFFAF3))
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    bank.name + if (bank.tag.isBlank()) "" else " (${bank.tag})",
                    Modifier.weight(1f),
                    color = navy,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Text(
                    fmt(bank.sell),
                    color = green,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
            // Divides pounds by the sell rate; for example, v = 1000 and sell = 50 gives 20. fmt
            // gets 3 as its second argument for KWD and 2 for any other currency.
            Text(
                "${fmt(v)} جنيه = ${
                    fmt(
                        v / bank.sell,
                        if (cur == "KWD") 3 else 2
                    )
                } ${UNITS.first { it.first == cur }.second}",
                Modifier.padding(top = 8.dp),
                color = navy,
                fontWeight = FontWeight.Bold
            )
        }
        // This note is shown in both directions, after whichever branch ran.
        Text(
            "رقم المحوّل في الأعلى بالسعر المتوسط، وهذا الصندوق بسعر بنك فعلي ويختلف عنه.",
            Modifier.padding(top = 6.dp),
            color = muted,
            fontSize = 11.5.sp
        )
    }
}
