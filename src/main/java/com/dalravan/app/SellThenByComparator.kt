/*
 * Uses the previous comparator first and breaks its ties by ascending sell value.
 */
package com.dalravan.app

class SellThenByComparator(
    private val previous: Comparator<Bank>,
) : Comparator<Bank> {
    override fun compare(a: Bank, b: Bank): Int {
        val compare = previous.compare(a, b)
        return if (compare == 0) compareValues(a.sell, b.sell) else compare
    }
}
