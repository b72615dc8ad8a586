/*
 * Function object that writes the picked currency index into the shared holder; it does no range
 * check, and readers such as CUR[cur.intValue] expect a valid index.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableIntState

/**
 * Stores the picked currency index; writing the state recomposes its readers.
 */
internal class BanksScreenCurSetter(private val cur: MutableIntState) : (Int) -> Unit {
    override fun invoke(i: Int) {
        cur.intValue = i
    }
}
