/*
 * Stores string values in private SharedPreferences, recording each write's time under the key
 * prefixed with t_, which time returns as 0 when absent.
 */
package com.dalravan.app

import android.content.Context
import android.content.SharedPreferences

class Cache(ctx: Context) {
    private val prefs = ctx.getSharedPreferences("dalravan_cache", Context.MODE_PRIVATE)
    fun put(k: String, v: String) = prefs.edit().putString(k, v).putLong("t_$k", System.currentTimeMillis()).apply()
    fun get(k: String): String? = prefs.getString(k, null)
    fun time(k: String): Long = prefs.getLong("t_$k", 0L)
}
