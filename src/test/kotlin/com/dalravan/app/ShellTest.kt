/*
 * Tests the app shell. Each drawer destination must open its screen and become the selected row,
 * and the bottom bar must switch screens. The two action rows must start the share chooser and the
 * privacy page, which is checked through the intents Robolectric records. The default currency
 * chosen in settings must survive recreating the activity.
 */
package com.dalravan.app

import android.content.Intent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Drawer, bottom bar, the drawer's action rows and settings. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @get:Rule(order = 0) val stand = Stand()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun drawerOpensEachDestination() {
        listOf(
            "كل البنوك والعملات" to "أسعار البنوك المصرية لكل عملة",
            "أسعار الذهب" to "الجنيه الذهب",
            "أسعار الفضة" to "فضة 925",
            "محوّل العملات" to "حوّل بين الجنيه والعملات والذهب بأسعار اليوم",
            "حاسبة الذهب والفضة" to "احسب تكلفة الشراء بالمصنعية",
            "حاسبة نصاب الذهب" to "اعرف هل بلغ ذهبك النصاب وكم زكاته",
            "تنبيهات الأسعار" to "يوصلك إشعار لما السعر يوصل المستوى اللي تحدده",
            "الإعدادات" to "العملة الافتراضية لشاشة كل البنوك",
            "الرئيسية" to "سعر كل عملة بالجنيه المصري",
        ).forEach { (label, shown) ->
            rule.open(label)
            // Each shown text appears only on its own destination, so waiting for it proves the
            // screen changed before the selection is checked.
            rule.waitText(shown)
            rule.onNode(drawerItem(label)).assertIsSelected()
        }
    }

    @Test
    fun bottomBarSwitchesScreens() {
        rule.waitText("آخر تحديث", substring = true)
        // isSelectable tells the bar item apart from other nodes with the same text.
        rule.onNode(hasText("التنبيهات") and isSelectable()).performClick().assertIsSelected()
        rule.waitText("يوصلك إشعار لما السعر يوصل المستوى اللي تحدده")
        rule.onNode(hasText("البنوك") and isSelectable()).performClick()
        rule.waitText("أسعار البنوك المصرية لكل عملة")
    }

    @Test
    fun shareTheAppOpensAChooser() {
        rule.open("شارك التطبيق")
        // chosen consumes the recorded chooser start and returns its inner intent, whose text must
        // contain the app's link.
        assertTrue(rule.chosen().getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://rates-app.example/app/"))
    }

    @Test
    fun privacyRowOpensItsPage() {
        rule.open("سياسة الخصوصية")
        val sent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("https://rates-app.example/privacy/", sent.dataString)
    }

    @Test
    fun defaultCurrencyStaysAfterARestart() {
        rule.open("الإعدادات")
        rule.onNodeWithText("اليورو").performClick()
        // recreate destroys and rebuilds the activity, so the selection must come from stored
        // settings; the banks screen must then open on EUR with its 54.10 row.
        rule.activityRule.scenario.recreate()
        rule.open("الإعدادات")
        rule.onNode(hasText("اليورو") and isSelectable()).assertIsSelected()
        rule.open("كل البنوك والعملات")
        rule.waitText("🇪🇺 اليورو · EUR ▾")
        rule.waitText("54.10")
    }
}
