/*
 * Holds one saved alert rule, which AlertStore persists as JSON.
 */
package com.dalravan.app

data class AlertRule(val asset: String, val above: Boolean, val level: Double, val on: Boolean)
