/*
 * Pairs an Android key code with the string resource id that labels it.
 */
package com.bririvia.domain

data class KeycodeOption(val code: Int, val labelRes: Int)
