/*
 * Holds one bank's quote for a currency: its name, tag, buy price and sell price.
 */
package com.dalravan.app

class Bank(val name: String, val tag: String, val buy: Double, val sell: Double)
