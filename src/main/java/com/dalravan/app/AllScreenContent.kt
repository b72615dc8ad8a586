package com.dalravan.app

import androidx.compose.runtime.Composable

// Shows the converter followed by both calculator screens.
private class AllScreenContent(private val vm: AppVm) {
    @Composable
    operator fun invoke() {
        ConverterScreen(vm)
        // Both calls pass 0 second; only the third argument differs.
        CalcScreen(vm, 0, 0)
        CalcScreen(vm, 0, 1)
    }
}
