/*
 * One labelled row: a required first value and an optional second.
 */
package com.dalravan.app

class ImgRow(val label: String, val v1: String, val v2: String?)
