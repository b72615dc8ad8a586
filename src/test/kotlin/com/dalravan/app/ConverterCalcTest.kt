/*
 * Tests the converter, its best-bank box and the purchase calculator through the drawer, and
 * checks toEgp and parseNum directly. Each UI test opens its screen with open and types into
 * editable fields by their position. Expected numbers are built with the app's own fmt, so they
 * match its formatting exactly. ConverterMathTest reads stubs/data/rates.json itself and needs no
 * activity.
 */
package com.dalravan.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The converter (with the best bank box) and the purchase calculator. */
@RunWith(RobolectricTestRunner::class)
class ConverterCalcTest {
    @get:Rule(order = 0) val stand = Stand()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The index counts every node with a set-text action in tree order, so 0, 1 and 2 are the
     * screen's first three fields; a screen with fewer fields throws.
     */
    private fun type(field: Int, text: String) = rule.onAllNodes(hasSetTextAction())[field].performTextInput(text)

    private fun converter(amount: String) {
        rule.open("محوّل العملات")
        type(0, amount)
    }

    private fun swap() = rule.onNodeWithText("⇅ تبديل الوحدات").performClick()

    @Test
    fun convertsAndSwaps() {
        // 100 EGP at the served 50 EGP per dollar gives 2.00; after the swap the same 100 is read
        // as dollars, and 100 × 50 = 5000.
        converter("100")
        rule.onNodeWithText("2.00").assertIsDisplayed()
        swap()
        rule.onNodeWithText(fmt(100 * 50.0, 0)).assertIsDisplayed()
        rule.onNodeWithText("من الدولار الأمريكي إلى جنيه مصري").assertIsDisplayed()
    }

    @Test
    fun aNonNumericAmountShowsThePrompt() {
        converter("abc")
        rule.onNodeWithText("اكتب مبلغًا").assertIsDisplayed()
    }

    @Test
    fun converterSharesItsImage() {
        converter("100")
        rule.shareImage()
    }

    @Test
    fun bestBankBoxNamesTheBestBankEachWay() {
        converter("100")
        rule.onNodeWithText("لو هتشتري الدولار الأمريكي: أقل سعر بيع").assertExists()
        rule.onNodeWithText("بنك القاهرة").assertExists()
        // substring is needed because this line carries more than the conversion; the swap changes
        // both the box's heading and the bank it names.
        rule.onNodeWithText("100.00 جنيه = 2.00 الدولار الأمريكي", substring = true).assertExists()
        swap()
        rule.onNodeWithText("لو هتبيع الدولار الأمريكي: أعلى سعر شراء").assertExists()
        rule.onNodeWithText("البنك التجاري الدولي (CIB)").assertExists()
        rule.onNodeWithText("100.00 الدولار الأمريكي = 4,990.00 جنيه مصري").assertExists()
    }

    private fun calc(vararg chips: String) {
        rule.open("حاسبة الذهب والفضة")
        chips.forEach { rule.onNodeWithText(it).performClick() }
    }

    private fun fill(q: String, making: String, extra: String) {
        type(0, q); type(1, making); type(2, extra)
    }

    @Test
    fun calculatorAddsMakingAndExtraTo21Karat() {
        calc("عيار 21")
        fill("10", "50", "10")
        // 10 g × 3,745 = 37,450, plus 10 × 50 = 500 making, plus 50 from the third field of 10,
        // gives 38,000.
        rule.onNodeWithText(fmt(10 * 3745.0 + 500 + 50)).assertIsDisplayed()
    }

    @Test
    fun calculatorPricesSilver925() {
        calc("فضة", "فضة 925")
        fill("10", "5", "0")
        rule.onNodeWithText(fmt(10 * 46.5 + 50)).assertIsDisplayed()
    }

    @Test
    fun calculatorCountsGoldPounds() {
        calc("الجنيه الذهب")
        rule.onNodeWithText("عدد الجنيهات").assertExists()
        // An empty third field adds nothing: 2 × 29,960 + 2 × 100 = 60,120.
        fill("2", "100", "")
        rule.onNodeWithText(fmt(2 * 29960.0 + 200)).assertIsDisplayed()
    }

    @Test
    fun calculatorSharesItsImage() {
        calc()
        fill("10", "50", "")
        rule.shareImage()
    }
}

/** toEgp and parseNum, the converter's arithmetic. */
class ConverterMathTest {
    @Test
    fun toEgpAndParseNumEdges() {
        val r = Rates(JSONObject(java.io.File("stubs/data/rates.json").readText()))
        assertEquals(1.0, toEgp(r, "EGP"), 0.0)
        assertEquals(50.0, toEgp(r, "USD"), 0.0)
        // EUR is 50 divided by the fx value 0.92, which is about 54.35.
        assertEquals(50 / 0.92, toEgp(r, "EUR"), 1e-9)
        assertEquals(3745.0, toEgp(r, "g21"), 0.0)
        // An unknown code gives NaN instead of throwing. parseNum trims blanks and accepts only a
        // dot as the decimal mark, so "12,5" is NaN.
        assertTrue(toEgp(r, "XXX").isNaN())
        assertEquals(12.5, parseNum(" 12.5 "), 0.0)
        assertTrue(parseNum("").isNaN())
        assertTrue(parseNum("12,5").isNaN())
        assertTrue(parseNum("abc").isNaN())
    }
}
