/*
 * Orders banks highest buy first by swapping the compareValues arguments.
 */
package com.dalravan.app

class BuyDescendingComparator : Comparator<Bank> {
    override fun compare(a: Bank, b: Bank): Int {
        return compareValues(b.buy, a.buy)
    }
}
