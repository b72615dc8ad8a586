/*
 * Callback that saves a picked value into a shared int state and, asynchronously via apply, into
 * SharedPreferences under defCur.
 */
package com.dalravan.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState

private class AppRootDefCurSaver(
    private val sp: SharedPreferences,
    private val defCur: MutableIntState,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        defCur.intValue = value
        sp.edit().putInt("defCur", value).apply()
    }
}
