/*
 * Names three image kinds: prices, gold and banks.
 */
package com.dalravan.app

enum class ImgKind { PRICES, GOLD, BANKS }
