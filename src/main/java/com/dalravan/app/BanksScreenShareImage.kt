/*
 * Builds the banks share bitmap when the share button supplies a Context. code and sorted are
 * fixed when the object is built, while the rates, the currency name and the sort label are read
 * at the moment of sharing. The image therefore carries the full sorted list, not just the rows
 * shown on screen.
 */
package com.dalravan.app

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState

internal class BanksScreenShareImage(
    private val vm: AppVm,
    private val code: String,
    private val sorted: List<Bank>,
    private val cur: MutableIntState,
    private val sort: MutableIntState,
) : (Context) -> Bitmap {
    /**
     * State is read at share time; cur must be a valid CUR index.
     */
    override fun invoke(ctx: Context): Bitmap {
        // The rates are taken from the view model now, so a refresh after building this object is
        // reflected here.
        val rates = vm.rates
        val curName = CUR[cur.intValue].second
        // Only 0 and 1 have own labels; any other index is labelled as name order.
        val sortLabel = when (sort.intValue) {
            0 -> "الأعلى شراءً"
            1 -> "الأقل بيعًا"
            else -> "الاسم"
        }
        return imgBanks(
            ctx,
            rates,
            curName,
            code,
            sorted,
            sortLabel,
        )
    }
}
