/*
 * Thin reads and writes over the zakat screen's state holders. Writing through them recomposes the
 * readers, and no value checks happen here.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Reads and writes of the zakat screen's state: the karat index and the typed grams. */
object ZakatGoldScreenLambdas {
    fun setGrams(grams: MutableState<String>, v: String) { grams.value = v }
    fun setKarat(k: MutableIntState, i: Int) { k.intValue = i }
    fun readKarat(k: MutableIntState): Int = k.intValue
    fun readGrams(grams: MutableState<String>): String = grams.value
}
