/*
 * Robolectric tests that run MainActivity against the Stand rule's stub. Rule order 0 starts the
 * Stand before the activity rule launches the app. Each test waits on the stub's counters or on
 * visible text. The tests cover the app-open count, showing an edited rate after refresh and
 * offline behaviour. MirrorTest starts the Stand with its first base failing and expects the app
 * to show data from the second.
 */
package com.dalravan.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app against the API stand-in: app-open count, refresh, offline and the mirror. */
@RunWith(RobolectricTestRunner::class)
class ApiStandTest {
    @get:Rule(order = 0) val stand = Stand()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun firstLaunchOfTheDayPostsOneThenZero() {
        // The activity launched by the rule is the first open; a second launch through
        // ActivityScenario should make the count 2.
        rule.waitUntil(10_000) { stand.stub.opens.get() == 1 }
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitUntil(10_000) { stand.stub.opens.get() == 2 }
        }
        // Both opens were counted, but firstToday is 1, so only one of them carried the
        // first-of-day mark.
        assertEquals(1, stand.stub.firstToday.get())
    }

    @Test
    fun refreshShowsAnEditedRate() {
        rule.waitText("آخر تحديث", substring = true)
        // EGP 52.5 in the fx rates should show as "52.50 جنيه" after the refresh button is
        // pressed.
        stand.edit("rates") { it.getJSONObject("fx").getJSONObject("rates").put("EGP", 52.5) }
        rule.onNodeWithContentDescription("تحديث").performClick()
        rule.waitText("52.50 جنيه")
    }

    @Test
    fun stoppedStandInShowsOfflineAndKeepsTheRates() {
        rule.waitText("آخر تحديث", substring = true)
        // With the stub stopped, refresh fails; the header must switch to the offline text while
        // the earlier 50.00 value stays on screen.
        stand.stub.stop()
        rule.onNodeWithContentDescription("تحديث").performClick()
        rule.waitText("غير متصل", substring = true)
        rule.onNodeWithText("50.00 جنيه").assertIsDisplayed()
    }
}

/** With the first base failing, the second one's data shows. */
@RunWith(RobolectricTestRunner::class)
class MirrorTest {
    /**
     * firstFails makes the first base fail, so the expected price and update line can only come
     * from the second base.
     */
    @get:Rule(order = 0) val stand = Stand(firstFails = true)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun secondBaseAnswers() {
        rule.waitText("50.00 جنيه")
        rule.waitText("آخر تحديث", substring = true)
    }
}
