/*
 * Builds dropdown menu content with one item per CUR entry, labelled by CurrencyRowText and
 * handled by SelectCurrencyAction with that entry's index.
 */
package com.dalravan.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal fun currencyMenuItems(
    selected: MutableIntState,
    menuOpen: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    for ((index, currency) in CUR.withIndex()) {
        // The trailing () calls the value CurrencyRowText returns inside the text slot.
        DropdownMenuItem(text = { CurrencyRowText(currency)() }, onClick = SelectCurrencyAction(index, selected, menuOpen))
    }
}
