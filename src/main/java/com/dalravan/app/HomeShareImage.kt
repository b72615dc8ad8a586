/*
 * Defers rendering the rates price image through imgPrices until a Context is supplied.
 */
package com.dalravan.app

import android.content.Context
import android.graphics.Bitmap

internal class HomeShareImage(
    private val rates: Rates,
) : (Context) -> Bitmap {
    override fun invoke(ctx: Context): Bitmap {
        return imgPrices(ctx, rates)
    }
}
