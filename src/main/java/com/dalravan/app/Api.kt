package com.dalravan.app

import java.net.HttpURLConnection
import java.net.URL

object Api {
    // bases are tried in order; the first 2xx response wins. The system property dalravan.api
    // (comma-separated bases, read on each call) points the app at other servers.
    private val bases get() = System.getProperty("dalravan.api")?.split(",") ?: listOf(
        "https://main.example",
        "https://mirror.example"
    )
    fun get(path: String): String {
        var last: Exception? = null
        for (b in bases) {
            var c: HttpURLConnection? = null
            try {
                c = (URL(b + path).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 8000; readTimeout = 15000
                    setRequestProperty("User-Agent", "DalraVanApp/1.0")
                }
                // A non-2xx reply moves on without recording an error.
                if (c.responseCode in 200..299) return c.inputStream.bufferedReader().use { it.readText() }
            } catch (e: Exception) { last = e } finally { c?.disconnect() }
        }
        // When every base answered non-2xx, last is null and the generic error is thrown.
        throw last ?: RuntimeException("request failed")
    }
}
