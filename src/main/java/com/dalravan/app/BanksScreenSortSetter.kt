/*
 * Function object that writes the sort chip's index. CurrenciesScreen orders its list from it, and
 * the share image takes its label from it.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableIntState

/**
 * Stores the chosen sort index; the share image labels itself from it.
 */
internal class BanksScreenSortSetter(private val sort: MutableIntState) : (Int) -> Unit {
    override fun invoke(i: Int) {
        sort.intValue = i
    }
}
