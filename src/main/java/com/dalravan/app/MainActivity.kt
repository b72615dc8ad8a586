/*
 * Hosts the Compose UI, bound to an activity-scoped view model. On a fresh launch it records
 * today's date locally, then posts a small JSON open count from a background thread.
 */
package com.dalravan.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainActivity : ComponentActivity() {
    private val vm: AppVm by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh start, so rotation and other recreations are not counted as
        // opens.
        if (savedInstanceState == null) countOpen()
        setContent { DalraVanTheme { AppRoot(vm) } }
    }

    // عدّاد فتحات: POST لإندبوينت app-open، وn = 1 لو ده أول فتح النهارده.
    // فشل صامت.
    private fun countOpen() {
        val sp = getSharedPreferences("dalravan_open", MODE_PRIVATE)
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val firstToday = sp.getString("d", "") != day
        // The date is saved before the network call, so a failed post still marks the day as seen.
        if (firstToday) sp.edit().putString("d", day).apply()
        Thread {
            try {
                // The base is the first comma-separated entry of this system property, or a
                // built-in default when the property is absent.
                val base = System.getProperty("dalravan.api")?.substringBefore(",") ?: "https://rates.example"
                val c = URL("$base/api/app-open").openConnection() as HttpURLConnection
                c.requestMethod = "POST"; c.connectTimeout = 6000; c.readTimeout = 6000; c.doOutput = true
                c.setRequestProperty("User-Agent", "RatesApp/1.0.7")
                c.setRequestProperty("Content-Type", "application/json")
                c.outputStream.use { it.write(("{\"n\":${if (firstToday) 1 else 0}}").toByteArray()) }
                // Reading responseCode makes the request complete before the connection is
                // dropped.
                c.responseCode; c.disconnect()
            } catch (_: Exception) {}
        }.start()
    }
}
