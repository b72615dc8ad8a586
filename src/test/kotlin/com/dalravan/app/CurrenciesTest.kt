/*
 * Checks the home prices, the all-banks screen's best-price box, its sorting, the show-all button,
 * the currency picker and the image share, all against the data Stand serves. BankSortTest checks
 * the two comparators on their own. Screen tests reach the list through banks, which waits for the
 * default USD header before asserting. pick goes on from there to another currency through that
 * header's menu.
 */
package com.dalravan.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home and all-banks screens against the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class CurrenciesTest {
    @get:Rule(order = 0) val stand = Stand()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /** The bank rows' names, top to bottom. */
    private fun rows(vararg names: String) = names.sortedBy { n ->
        rule.onAllNodesWithText(n).fetchSemanticsNodes().last().boundsInRoot.top
    }

    private fun banks() {
        rule.open("كل البنوك والعملات")
        rule.waitText("🇺🇸 الدولار الأمريكي · USD ▾")
    }

    @Test
    fun homeShowsRatesAndItsLinksOpenScreens() {
        rule.waitText("آخر تحديث", substring = true)
        // 54.35 equals toEgp's EUR value, 50 / 0.92.
        rule.onNodeWithText("54.35 جنيه").assertIsDisplayed()
        rule.onNodeWithText("162.866 جنيه").assertIsDisplayed()
        rule.onNodeWithText("3,745.00 جنيه").assertIsDisplayed()
        rule.onNodeWithText("الفضة").performClick()
        rule.waitText("فضة 925")
    }

    @Test
    fun homeSharesThePricesImage() {
        rule.waitText("آخر تحديث", substring = true)
        rule.shareImage()
    }

    @Test
    fun banksOpenOnTheDefaultCurrencyWithTheBestPrices() {
        banks()
        // the best buy and the best sell are both 49.90, each with its bank (which the list shows too)
        rule.onNodeWithText("البنك التجاري الدولي").assertIsDisplayed()
        // Each text appears twice, once in the best box and once in its list row.
        assertEquals(2, rule.onAllNodesWithText("بنك القاهرة").fetchSemanticsNodes().size)
        assertEquals(2, rule.onAllNodesWithText("49.90").fetchSemanticsNodes().size)
    }

    @Test
    fun eachSortChangesTheOrder() {
        banks()
        // rows takes the last node for each name because the best box above the list can repeat
        // it; this is the default order.
        assertEquals(listOf("البنك التجاري الدولي (CIB)", "البنك الأهلي المصري", "بنك مصر"),
            rows("بنك مصر", "البنك الأهلي المصري", "البنك التجاري الدولي (CIB)"))
        rule.onNodeWithText("الأقل بيعًا").performClick()
        assertEquals(listOf("بنك القاهرة", "بنك مصر", "البنك الأهلي المصري"), rows("البنك الأهلي المصري", "بنك مصر", "بنك القاهرة"))
        rule.onNodeWithText("الاسم").performClick()
        assertEquals(listOf("البنك الأهلي المصري", "البنك التجاري الدولي (CIB)", "المصرف المتحد"),
            rows("المصرف المتحد", "البنك التجاري الدولي (CIB)", "البنك الأهلي المصري"))
    }

    @Test
    fun allShowsTheBanksBeyondTheFirstFive() {
        banks()
        // A bank beyond the first five has no node at all until the show-all button, which carries
        // the count 7, is scrolled to and clicked.
        assertEquals(0, rule.onAllNodesWithText("بنك قناة السويس").fetchSemanticsNodes().size)
        rule.onNodeWithText("عرض كل البنوك (7)").performScrollTo().performClick()
        rule.onNodeWithText("بنك قناة السويس").assertExists()
    }

    private fun pick(item: String) {
        banks()
        rule.onNodeWithText("🇺🇸 الدولار الأمريكي · USD ▾").performClick()
        rule.onNodeWithText(item).performClick()
    }

    @Test
    fun pickingAnotherCurrencyShowsItsBanks() {
        pick("اليورو · EUR")
        rule.waitText("🇪🇺 اليورو · EUR ▾")
        rule.onNodeWithText("54.10").assertIsDisplayed()
    }

    @Test
    fun aCurrencyWithoutBanksSaysSo() {
        pick("الريال القطري · QAR")
        // The picker offers QAR, yet this screen must show the empty message for it.
        rule.waitText("لا توجد أسعار بنوك لهذه العملة حاليًا.")
    }

    @Test
    fun banksShareTheSortedList() {
        banks()
        rule.shareImage()
    }
}

/** The sort rules of the banks screen: highest buy, then lowest sell on a tie. */
class BankSortTest {
    @Test
    fun buyDescendingThenSellAscending() {
        val a = Bank("a", "", 49.9, 50.1)
        val b = Bank("b", "", 49.9, 50.0)
        val c = Bank("c", "", 50.2, 50.4)
        // a and b tie on buy 49.9, so b's lower sell of 50.0 places it before a, and both come
        // after c at 50.2. With buy alone the tie keeps input order, a then b, because sortedWith
        // is stable.
        assertEquals(listOf(c, b, a), listOf(a, b, c).sortedWith(SellThenByComparator(BuyDescendingComparator())))
        assertEquals(listOf(c, a, b), listOf(a, b, c).sortedWith(BuyDescendingComparator()))
    }
}
