/*
 * Holds two mutable strings, context and url, as a data class.
 */
package com.cymezo.ciweicuoti.entity

data class HomePageScrollbarEntity(

		var context: String,
		var url: String
)
