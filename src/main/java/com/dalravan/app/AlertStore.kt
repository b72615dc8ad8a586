/*
 * Persists alert rules as a JSON array string under one preferences key, and keeps the periodic
 * AlertJob (id 77) scheduled only while some rule is on. Saving writes the array, then schedules
 * or cancels that job.
 */
package com.dalravan.app

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context

import org.json.JSONArray
import org.json.JSONObject

/** Rules persisted as one JSON string in shared preferences. */
object AlertStore {
    private fun prefs(c: Context) = c.getSharedPreferences("alerts", Context.MODE_PRIVATE)

    /**
     * Any parse failure, even in one malformed entry, yields an empty list rather than a partial
     * one.
     */
    fun load(c: Context): List<AlertRule> = try {
        val a = JSONArray(prefs(c).getString("rules", "[]"))
        (0 until a.length()).map {
            val o = a.getJSONObject(it)
            AlertRule(o.getString("a"), o.getBoolean("above"), o.getDouble("l"), o.getBoolean("on"))
        }
    } catch (e: Exception) { emptyList() }

    fun save(c: Context, rules: List<AlertRule>) {
        val a = JSONArray()
        rules.forEach { a.put(JSONObject().put("a", it.asset).put("above", it.above).put("l", it.level).put("on", it.on)) }
        prefs(c).edit().putString("rules", a.toString()).apply()
        if (rules.any { it.on }) schedule(c) else cancel(c)
    }

    fun schedule(c: Context) {
        val js = c.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // An already pending job is left alone, so repeated saves do not reset its period.
        if (js.getPendingJob(77) != null) return
        js.schedule(JobInfo.Builder(77, ComponentName(c, AlertJob::class.java))
            .setPeriodic(30 * 60_000L)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPersisted(true)
            .build())
    }

    fun cancel(c: Context) =
        (c.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancel(77)
}
