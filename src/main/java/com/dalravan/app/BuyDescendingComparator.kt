package com.dalravan.app

class BuyDescendingComparator : Comparator<Bank> {
    override fun compare(o: Bank, o1: Bank): Int {
        // The arguments are swapped, so larger buy values sort first.
        return compareValues(o1.buy, o.buy)
    }
}
