/*
 * Tests the zakat calculator, the alerts screen and the background alert job. UI tests preload
 * rules with AlertStore.save before opening the screen, then read the outcome from AlertStore and
 * from the JobScheduler, where the app's job has id 77. AlertJobTest builds AlertJob as a service
 * without any activity and runs it against the values Stand's server derives from rates.json. It
 * also checks evalRules with no I/O.
 */
package com.dalravan.app

import android.Manifest
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

private fun jobs(c: Context) = c.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

/** The zakat calculator and the alerts screen. */
@RunWith(RobolectricTestRunner::class)
class ZakatAlertsTest {
    @get:Rule(order = 0) val stand = Stand()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Each screen used here has one text field; onNode fails if none or several match.
     */
    private val weight get() = rule.onNode(hasSetTextAction())

    @Test
    fun zakatOn100GramsOf21Karat() {
        rule.open("حاسبة نصاب الذهب")
        rule.onNodeWithText("بلغ النصاب ✅ — تجب الزكاة").assertIsDisplayed()
        // The default weight is 100 g of 21 karat: 100 × 3,745 × 0.025 = 9,362.50.
        rule.onNodeWithText(fmt(100 * 3745.0 * 0.025)).assertIsDisplayed()
    }

    @Test
    fun zakatOn50GramsShowsTheGramsMissing() {
        rule.open("حاسبة نصاب الذهب")
        weight.performTextReplacement("50")
        rule.onNodeWithText("لم يبلغ النصاب — لا زكاة واجبة").assertIsDisplayed()
        // 50 g falls 35 g short, so the threshold this screen uses is 85 g.
        rule.onNodeWithText("تحتاج تقريبًا 35.00 جرام", substring = true).assertIsDisplayed()
    }

    @Test
    fun zakatWithoutAWeightShowsThePrompt() {
        rule.open("حاسبة نصاب الذهب")
        weight.performTextClearance()
        rule.onNodeWithText("أدخل وزن الذهب بالجرام").assertIsDisplayed()
    }

    @Test
    fun zakatSharesItsImage() {
        rule.open("حاسبة نصاب الذهب")
        rule.shareImage()
    }

    private fun alerts(level: String, vararg saved: AlertRule) {
        // The permission is granted first, and the preset rules are saved before the screen opens
        // so that it loads them.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        AlertStore.save(rule.activity, saved.toList())
        rule.open("تنبيهات الأسعار")
        weight.performTextInput(level)
        rule.onNodeWithText("فعّل التنبيه").performClick()
    }

    @Test
    fun addingAnAlertListsItAndSchedulesTheJob() {
        alerts("60")
        rule.onNodeWithText("الدولار الأمريكي ≥ 60.00 جنيه").assertIsDisplayed()
        assertNotNull(jobs(rule.activity).getPendingJob(77))
    }

    @Test
    fun aLevelThatIsNoNumberIsRefused() {
        alerts("abc")
        rule.onNodeWithText("اكتب السعر بالأرقام.").assertIsDisplayed()
        assertNull(jobs(rule.activity).getPendingJob(77))
    }

    @Test
    fun aSeventhRuleIsRefused() {
        // Six preset EUR rules at levels 40 to 45 fill the list; the seventh is refused and the
        // store still holds six.
        alerts("60", *Array(6) { AlertRule("EUR", false, 40.0 + it, true) })
        rule.onNodeWithText("الحد الأقصى 6 تنبيهات.").assertIsDisplayed()
        assertEquals(6, AlertStore.load(rule.activity).size)
    }

    @Test
    fun removingARuleDropsAndSavesIt() {
        // An empty level is typed, so the preset g21 rule is the only one to delete; removing the
        // last rule also cancels job 77.
        alerts("", AlertRule("g21", true, 4000.0, true))
        rule.onNodeWithText("حذف").performClick()
        rule.onNodeWithText("مفيش تنبيهات لسه. أضف واحد تحت.").assertIsDisplayed()
        assertTrue(AlertStore.load(rule.activity).isEmpty())
        assertNull(jobs(rule.activity).getPendingJob(77))
    }
}

/** The alert job as the manifest registers it, against the stand-in's values. */
@RunWith(RobolectricTestRunner::class)
class AlertJobTest {
    @get:Rule val stand = Stand()
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    private fun runJob() {
        // JobParameters has no public constructor; the job reads nothing from it.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val params = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, JobParameters::class.java)
        // onStartJob returning true means the work continues after it returns, which is why the
        // tests poll with waitFor.
        assertTrue(Robolectric.buildService(AlertJob::class.java).create().get().onStartJob(params as JobParameters))
    }

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Polls every 50 ms for up to 10 seconds, then asserts once more so that a timeout fails
        // the test.
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(check())
    }

    @Test
    fun aRuleOverItsLevelNotifiesAndTurnsOff() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The server gives USD as fx EGP, 50, and g21 as the 21-karat local sell, 3,745. Only the
        // USD at-or-above-45 rule fires, and it is switched off, giving [false, true].
        AlertStore.save(ctx, listOf(AlertRule("USD", true, 45.0, true), AlertRule("g21", true, 5000.0, true)))
        runJob()
        val nm = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        waitFor { nm.allNotifications.isNotEmpty() }
        assertEquals("alerts", nm.allNotifications[0].channelId)
        assertEquals(listOf(false, true), AlertStore.load(ctx).map { it.on })
    }

    @Test
    fun withNoRuleOnTheJobIsCancelled() {
        AlertStore.schedule(ctx)
        runJob()
        // With no saved rule the job cancels itself, leaving no pending job 77.
        waitFor { jobs(ctx).getPendingJob(77) == null }
    }

    @Test
    fun evalRulesEdges() {
        val vals = mapOf("USD" to 50.0)
        val (out, fired) = evalRules(listOf(
            AlertRule("USD", true, 50.0, true), AlertRule("USD", false, 50.0, true),
            AlertRule("USD", true, 40.0, false), AlertRule("EUR", true, 1.0, true),
            AlertRule("USD", false, 49.0, true),
        ), vals)
        // With USD at 50 and true meaning at or above: both level-50 rules fire and switch off,
        // the rule already off stays off, EUR has no value and stays on, and at-or-below 49 does
        // not fire, so two rules fired.
        assertEquals(listOf(false, false, false, true, true), out.map { it.on })
        assertEquals(2, fired.size)
    }
}
