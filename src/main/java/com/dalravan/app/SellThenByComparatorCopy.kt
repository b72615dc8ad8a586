package com.dalravan.app

class SellThenByComparatorCopy(
    private val previous: Comparator<Bank>,
) : Comparator<Bank> {
    override fun compare(o: Bank, o1: Bank): Int {
        val compare = previous.compare(o, o1)
        // Sell ascending only breaks ties left by the previous comparator.
        return if (compare == 0) compareValues(o.sell, o1.sell) else compare
    }
}
