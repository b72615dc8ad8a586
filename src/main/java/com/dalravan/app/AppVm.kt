/*
 * Holds the rates, banks and gold and silver history shown by the app as Compose state, seeded
 * from Cache at construction and then refreshed from Api. refresh runs the four requests one after
 * another on the IO dispatcher. Each successful response text is cached before its parsed object
 * is published on the main thread, while a failed request or parse keeps the previous value.
 */
package com.dalravan.app

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AppVm(app: Application) : AndroidViewModel(app) {
    private val cache = Cache(app)

    var rates   by mutableStateOf<Rates?>(null)
    var banks   by mutableStateOf<JSONObject?>(null)
    var goldHist   by mutableStateOf<JSONObject?>(null)
    var silverHist by mutableStateOf<JSONObject?>(null)
    var loading by mutableStateOf(false)
    var offline by mutableStateOf(false)
    var savedAt by mutableStateOf(0L)

    init {
        // Show cached data immediately, then refresh.
        cache.get("rates")?.let {
            // A cached text that fails to parse leaves rates null and savedAt at 0; savedAt
            // otherwise comes from the time Cache stored the text.
            try { rates = Rates(JSONObject(it)); savedAt = cache.time("rates") } catch (e: Exception) {}
        }
        cache.get("banks")?.let {
            try { banks = JSONObject(it) } catch (e: Exception) {}
        }
        cache.get("gold")?.let { try { goldHist = JSONObject(it) } catch (e: Exception) {} }
        cache.get("silver")?.let { try { silverHist = JSONObject(it) } catch (e: Exception) {} }
        refresh()
    }

    /** Refresh rates + banks + commodity history. Cached copies stay shown when a request fails;
     *  offline is set when the rates request fails. */
    fun refresh() {
        // A call made while a refresh is running returns without work, and loading clears only
        // after all four requests finish.
        if (loading) return
        loading = true
        viewModelScope.launch {
            var ok = false
            withContext(Dispatchers.IO) {
                try {
                    val txt = Api.get("/api/rates")
                    val r = Rates(JSONObject(txt))
                    // Parsing comes before put, so a response that Rates rejects is never cached.
                    cache.put("rates", txt)
                    withContext(Dispatchers.Main) { rates = r; savedAt = System.currentTimeMillis() }
                    ok = true
                } catch (e: Exception) {}

                try {
                    val txt = Api.get("/api/banks")
                    val b = JSONObject(txt)
                    cache.put("banks", txt)
                    withContext(Dispatchers.Main) { banks = b }
                } catch (e: Exception) {}

                try {
                    val txt = Api.get("/api/gold")
                    val g = JSONObject(txt); cache.put("gold", txt)
                    withContext(Dispatchers.Main) { goldHist = g }
                } catch (e: Exception) {}
                try {
                    val txt = Api.get("/api/silver")
                    val s = JSONObject(txt); cache.put("silver", txt)
                    withContext(Dispatchers.Main) { silverHist = s }
                } catch (e: Exception) {}
            }
            // Only the rates request sets offline; bank or commodity failures leave it false.
            offline = !ok
            loading = false
        }
    }

}
