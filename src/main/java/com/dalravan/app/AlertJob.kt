package com.dalravan.app

import android.app.job.JobParameters
import android.app.job.JobService

/** Periodic job: checks saved rules against current values and notifies when any fire; cancels itself when no rule is on. */
class AlertJob : JobService() {
    override fun onStartJob(p: JobParameters): Boolean {
        val ctx = this
        Thread {
            try {
                val rules = AlertStore.load(ctx)
                if (rules.any { it.on }) {
                    val vals = alertValues(ctx)
                    val (updated, fired) = evalRules(rules, vals)
                    if (fired.isNotEmpty()) {
                        // Persisted only when a rule fired; save also reschedules or cancels the
                        // job.
                        AlertStore.save(ctx, updated)
                        notifyAlert(ctx, fired.joinToString("\n"))
                    }
                } else AlertStore.cancel(ctx)
            } catch (e: Exception) { /* ignored */ }
            // Runs after success or swallowed failure; false asks for no retry, since the periodic
            // schedule repeats anyway.
            jobFinished(p, false)
        }.start()
        // True tells the system work continues on the thread; jobFinished below ends it.
        return true
    }
    // A stopped run asks for no retry: its thread may still be working, and the periodic
    // schedule repeats anyway.
    override fun onStopJob(p: JobParameters) = false
}
