/*
 * Renders a banks share image for a given Context. Rates are read from the view model when it is
 * called, and the list is sorted highest buy first, with ties going to the lowest sell.
 */
package com.dalravan.app

import android.content.Context
import android.graphics.Bitmap

internal class ShareBanksImage(
    private val vm: AppVm,
    private val name: String,
    private val code: String,
    private val list: List<Bank>,
) : (Context) -> Bitmap {
    override fun invoke(ctx: Context): Bitmap {
        val rates = vm.rates
        return imgBanks(
            ctx,
            rates,
            name,
            code,
            list.sortedWith(SellThenByComparator(BuyDescendingComparator())),
            "الأعلى شراءً",
        )
    }
}
